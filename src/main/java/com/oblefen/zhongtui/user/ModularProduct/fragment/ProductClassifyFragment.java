/*
 * Shows the top-level product categories as a vertical list and puts a matching child fragment
 * into fragment_container when a category is chosen: the history fragment at position 0, a
 * main-menu fragment otherwise. The chosen name is saved in the "Settings" preferences under
 * "category_name". When the list arrives, that name is looked up and, after a one-second delay,
 * its row is scrolled into view, selected, centred, and its child fragment is shown. Loading
 * starts 2000 ms after initLoad, and tapping the data status view retries it. currentPosition is
 * shared between the click handler, the restore and the scroll helpers, while move hands a pending
 * alignment from scrollToPosition to onScrolled.
 */
package com.oblefen.zhongtui.user.ModularProduct.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.ModularProduct.adapter.ProductMainCategoryAdapter;
import com.oblefen.zhongtui.user.ModularProduct.control.ProductClassifyControl;
import com.oblefen.zhongtui.user.ModularProduct.model.ProductClassifyModel;
import com.oblefen.zhongtui.user.ModularProduct.model.ProductMainCategoryItem;
import com.oblefen.zhongtui.user.ModularProduct.presenter.ProductClassifyPresent;
import com.oblefen.zhongtui.user.ModularProduct.view.DividerLine;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.widget.recyleview.CenterRecycleView;
import com.tellera.lib.view.DataStatusView;

import java.util.ArrayList;

public class ProductClassifyFragment extends ProductBaseFragment<ProductClassifyPresent,ProductClassifyModel> implements ProductClassifyControl.View, View.OnClickListener {

    private CenterRecycleView mainCategoryView;

    private ProductMainCategoryAdapter productMainCategoryAdapter;

    private View view;

    /**
     * -1 means nothing is selected yet. The click handler compares against it, so tapping the
     * already-selected row does nothing.
     */
    private int currentPosition=-1;

    private FragmentManager fragmentManager;

    /**
     * topId and subName are only set when a saved name is found in the list; the delayed restore
     * passes them to initFragemnt.
     */
    private String topId="";

    /**
     * Set by scrollToPosition when the target lies below the visible rows, and cleared by the next
     * onScrolled that finishes the alignment.
     */
    private boolean move;

    private LinearLayoutManager linearLayoutManager;

    private String subName="";

    private SharedPreferences spf;

    /**
     * Read once in initData. Clicks write the preference but do not update this field, so a later
     * restore still looks up the name read at view setup.
     */
    private String categoryName;

    private SharedPreferences.Editor editor;

    /**
     * Kept in a field so that onDestroyView can remove a pending restore runnable.
     */
    private final Handler positionHandler=new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.product_classify_layout);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void initView() {

        view=getContentView();

        // Without a content view nothing is bound and initData is skipped.
        if(view==null){

            return;

        }

        mDataStatusView=(DataStatusView) view.findViewById(R.id.mDataStatusView);

        mainCategoryView=(CenterRecycleView)view.findViewById(R.id.main_category_view);

        productMainCategoryAdapter=new ProductMainCategoryAdapter();

        DividerLine divider=new DividerLine(1);

        divider.setColor(Color.parseColor("#ffffff"));

        divider.setSize(1);

        mainCategoryView.addItemDecoration(divider);

        linearLayoutManager=new LinearLayoutManager(getActivity());

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mainCategoryView.setLayoutManager(linearLayoutManager);

        mainCategoryView.setItemAnimator(new DefaultItemAnimator());

        mainCategoryView.setAdapter(productMainCategoryAdapter);

        // Runs at the end of initView, so the child FragmentManager and the saved category name
        // are ready before any click or data arrives.
        initData();

    }

    public void initData(){

        fragmentManager=getChildFragmentManager();

        spf=getActivity().getSharedPreferences("Settings", Context.MODE_PRIVATE);

        categoryName=spf.getString("category_name","");

        editor=spf.edit();

    }

    @Override
    public void initListener() {

        productMainCategoryAdapter.setOnItemClickListener(new ProductMainCategoryAdapter.OnClickListener() {
            @Override
            public void OnChildClickListener(int position, ProductMainCategoryItem item) {

                if(currentPosition!=position&&item!=null){

                    // currentPosition has to be set before initFragemnt, because that method
                    // chooses the fragment type from it.
                    currentPosition=position;

                    productMainCategoryAdapter.updataView();

                    mainCategoryView.smoothToCenter(position);

                    initFragemnt(item.getTopId(),item.getName());

                    editor.putString("category_name",item.getName());

                    // SharedPreferences.Editor.apply() only exists from API 9, so older devices
                    // fall back to the synchronous commit().
                    if(Build.VERSION.SDK_INT <9){

                        editor.commit();

                    }else {

                        editor.apply();
                    }

                }

            }
        });

        mDataStatusView.setOnClickListener(this);

        mainCategoryView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Runs only once after scrollToPosition has brought a row below the screen into
                // view; it then moves that row's top to the top of the list.
                if(move){

                    move=false;

                    // n is the target's index among the visible children. For example,
                    // currentPosition 12 with first visible 8 gives child 4; if its top is 300,
                    // the list scrolls by 300.
                    int n=currentPosition-linearLayoutManager.findFirstVisibleItemPosition();

                    if(n>=0&&n<mainCategoryView.getChildCount()){

                        int top= mainCategoryView.getChildAt(n).getTop();

                        mainCategoryView.scrollBy(0,top);
                    }
                }
            }
        });
    }

    @Override
    public void initLoad() {

        if(mPresenter!=null){

            // This Handler is not kept, so the request still runs 2000 ms later even if the view
            // has been destroyed by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    mPresenter.getProductCategory();

                }
            },2000);

        }
    }

    @Override
    public void onClick(View view) {

        // Tapping the status view, for example while it shows an error, starts the load again.
        if(view.getId()==R.id.mDataStatusView){

            initLoad();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initFragemnt(String topId, String name) {

        Fragment fragment;

        // Position 0 always gets the history fragment, whatever its name or id.
        if(currentPosition==0){

            fragment= ProductHistoryFragment.newInstance(false);

        }else if(!TextUtils.isEmpty(name)&&name.equals("热门分类")){

            fragment= ProductMainMenuFragment.newInstance(topId,name);

        }else{

            fragment= ProductMainMenuFragment.newInstance(topId,name);
        }

        showFragment(fragment);
    }

    private void showFragment(Fragment fragment) {

        if(fragmentManager==null){

            fragmentManager= getChildFragmentManager();
        }

        FragmentTransaction transaction=fragmentManager.beginTransaction();

        // replace removes whatever child fragment is currently in fragment_container.
        transaction.replace(R.id.fragment_container,fragment);

        try {

            // commitAllowingStateLoss lets the swap happen even after the state has been saved,
            // and any exception is dropped, so a failed commit leaves the previous child fragment
            // in place.
            transaction.commitAllowingStateLoss();

        }catch (Exception e){
        }

    }

    /**
     * If the saved name is not found, currentPosition, topId and subName keep their previous
     * values. On first load those are -1 and empty strings, and position 0 is then selected.
     */
    private void setRecyclerViewPosition(final ArrayList list){

        // With no saved name the first row is chosen.
        if(TextUtils.isEmpty(categoryName)){

            currentPosition=0;
        }else{

            if(list!=null){

                for(int i=0;i<list.size();i++){

                    ProductMainCategoryItem item=(ProductMainCategoryItem)list.get(i);

                    if(item!=null&&categoryName.equals(item.getName())){

                        currentPosition=i;

                        topId=item.getTopId();

                        subName=item.getName();

                        break;
                    }
                }
            }
        }

        // Covers a saved name that is not in the list on first load, where currentPosition is
        // still -1.
        if(currentPosition<0){

            currentPosition=0;
        }

        // After a one-second delay the row is scrolled into view, marked selected, centred, and
        // its child fragment is shown. When the fallback picks position 0 with an empty topId and
        // subName, initFragemnt still shows the history fragment, because it goes by position.
        positionHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                scrollToPosition(currentPosition);
                productMainCategoryAdapter.setSelectPosition(currentPosition);
                mainCategoryView.smoothToCenter(currentPosition);
                initFragemnt(topId,subName);
            }
        },1000);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops a pending restore so it cannot touch views that have already been destroyed.
        positionHandler.removeCallbacksAndMessages(null);

        // Clear the cached child FragmentManager reference
        fragmentManager=null;

    }

    @Override
    public void showEntityData(ArrayList<ProductMainCategoryItem> list) {

       productMainCategoryAdapter.updateData(list,0);

       // The restore runs only after the adapter has the new list, because it selects and scrolls
       // by index into that list.
       setRecyclerViewPosition(list);

    }

    /**
     * Brings position to the top of the list in one of three ways. For example, with rows 3 to 9
     * visible: position 2 uses scrollToPosition, position 5 scrolls by the top of child 2, and
     * position 14 uses scrollToPosition and then sets move.
     */
    private void scrollToPosition(int position){

        if(linearLayoutManager!=null&&mainCategoryView!=null){

            int firstPosition=linearLayoutManager.findFirstVisibleItemPosition();

            int lastPosition=linearLayoutManager.findLastVisibleItemPosition();

            // For a row at or above the first visible one, scrollToPosition brings it in aligned
            // at the top.
            if(position<=firstPosition){

                mainCategoryView.scrollToPosition(position);

            }else if(position<=lastPosition){

                // getChildAt indexes only the attached, visible rows, so the adapter position is
                // offset by firstPosition.
                int top=mainCategoryView.getChildAt(position-firstPosition).getTop();

                mainCategoryView.scrollBy(0,top);

            }else{

              // Target is below the visible range; finish aligning it in onScrolled
              mainCategoryView.scrollToPosition(position);

              move=true;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clear the cached child FragmentManager reference, again here in case onDestroyView did
        // not run first.
        fragmentManager=null;

    }
}
