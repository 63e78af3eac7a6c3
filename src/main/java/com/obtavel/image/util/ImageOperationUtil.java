/*
 * Compresses picked photos with Luban on an IO thread and then updates a SelectpicItem list on the
 * main thread. The new list is reported through ImageOptionListener.showImageEntity. The list's
 * last entry is an "add" placeholder. Each update removes the last item, appends one entry per
 * compressed file and adds a new placeholder only while the count is below mMaxCount. getPicArray
 * turns the listed files into Base64 strings.
 */
package com.obtavel.image.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.obtavel.image.callback.ImageOptionListener;
import com.obtavel.image.luban.Luban;
import com.obtavel.image.model.SelectpicItem;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ImageOperationUtil {
	private Context mContext;
	private ImageOptionListener imageOperationUtil;
	private int mMaxCount;
	/**
	 * Target directory for compressed files; it is read when the IO work runs, so setUploadPath
	 * also affects compressions still pending.
	 */
	private String filePath;
	public ImageOperationUtil(Context context,String filepath,int maxCount,ImageOptionListener listener){
		mContext=context;
		this.filePath = filepath;
		mMaxCount=maxCount;
		imageOperationUtil = listener;
	}
	public void setUploadPath(String filePath){
		this.filePath =  filePath;
	}
	/**
	 * 处理rx压缩图片
	 */
	public void saveFile(final ArrayList<SelectpicItem> mPicList,final String path) {
		try{
			Flowable.just(path).observeOn(Schedulers.io()).map(new Function<String, File>() {
				@Override
				public File apply(@NonNull String s) throws Exception {
					return Luban.with(mContext)
							.ignoreBy(100)
							.setTargetDir(filePath)
							.get(path);
				}
			}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
				@Override
				public void accept(@NonNull File file) throws Exception {
					// A null result leaves the list and the listener untouched.
					if(file==null){
						return;
					}
					// The caller's mPicList is changed in place: its last item is removed before
					// the new file is appended.
					ArrayList<SelectpicItem> list = deleteMoreImage(mPicList);
					list=addImageFile(list,file,path);
					if(imageOperationUtil!=null){
						imageOperationUtil.showImageEntity(addMoreImage(list));
					}
				}
			}, new Consumer<Throwable>() {
				@Override
				public void accept(@NonNull Throwable throwable) throws Exception {
					throwable.printStackTrace();
				}
			});
			}catch(Exception e){
				e.printStackTrace();
			}
	}
	
	private ArrayList<SelectpicItem> addImageFile(ArrayList<SelectpicItem> list,File file,String path){
		if(file==null){
			return list;
		}
		SelectpicItem imageEntity = new SelectpicItem();
        imageEntity.setAdd(false);
        imageEntity.setFilePath(file.getAbsolutePath());
        imageEntity.setOriginalPath(path);
        list.add(imageEntity);
		return list;
	}
	/**
	 * 添加最后添加图标
	 */
	private ArrayList<SelectpicItem> addMoreImage(ArrayList<SelectpicItem> list){
		// Example: with mMaxCount 9 and nine images, no placeholder is added.
		if(list!=null&&list.size()<mMaxCount){
			SelectpicItem imageEntity = new SelectpicItem();
	        imageEntity.setAdd(true);
	        list.add(imageEntity);
		}
		return list;
	}
	
	/**
	 * 删除最后添加图标
	 */
	private ArrayList<SelectpicItem> deleteMoreImage(ArrayList<SelectpicItem> list){
		if(list!=null&&list.size()>=1){
			// Removes whatever is last without checking isAdd, so the list must end with the
			// placeholder when this is called.
			list.remove(list.size()-1);
		}else if(list==null){
			list=new ArrayList<>();
		}
		return list;
	}
	
	/**
	 * 处理rx压缩图片 批量压缩图片
	 */
	public void withRx(final ArrayList<SelectpicItem> mPicList,final ArrayList<String> photos) {
		Flowable.just(photos)
				.observeOn(Schedulers.io())
				.map(new Function<ArrayList<String>, List<File>>() {
					@Override
					public List<File> apply(@NonNull ArrayList<String> list) throws Exception{
						return Luban.with(mContext).ignoreBy(100).setTargetDir(filePath).load(list).get();
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.onErrorResumeNext(Flowable.<List<File>>empty())
				.subscribe(new Consumer<List<File>>() {
					@Override
					public void accept(@NonNull List<File> files) {
						if(files==null){
							return;
						}
						ArrayList<SelectpicItem> list = deleteMoreImage(mPicList);
						for(int i=0;i<files.size();i++){
							// Each compressed file is paired with the photo at the same index,
							// which is stored as its original path.
							list=addImageFile(list,files.get(i),photos.get(i));
						}
						if(imageOperationUtil!=null){
							imageOperationUtil.showImageEntity(addMoreImage(list));
						}
					}
				});
	}

	/**
	 * 获取上传的图片信息
	 */
	public JSONArray getPicArray(final ArrayList<SelectpicItem> mPicList){
		// Needs at least two items; a list of one item gives null.
		if (mPicList != null && mPicList.size() > 1) {
			final JSONArray jsonArray = new JSONArray();
			// No scheduler is set, so the stream runs on the calling thread and the array is
			// filled before it is returned; decoding and encoding block that thread.
			Flowable.fromIterable(mPicList).
					onBackpressureBuffer().
					map(new Function<SelectpicItem, String>() {
						@Override
						public String apply(SelectpicItem imageEntity) throws Exception {
							// Placeholders, and files that fail to decode, map to an empty string
							// and are skipped below, so array positions need not match list
							// positions.
							String base64 = imageEntity.isAdd() ? null : BitmapUtil.bitmapToBase64(BitmapFactory.decodeFile(imageEntity.getFilePath()));
							return base64 == null ? "" : base64;
						}
					}).
					subscribe(new Consumer<String>() {
						@Override
						public void accept(String s) throws Exception {
							if (!TextUtils.isEmpty(s)) {
								jsonArray.put(s);
							}
						}
					}, new Consumer<Throwable>() {
						// Errors are ignored and end the stream, so the array holds only the
						// strings encoded before the failure.
						@Override
						public void accept(Throwable throwable) throws Exception {
							
						}
					});
			return jsonArray;
		}
		return null;
	}

}
