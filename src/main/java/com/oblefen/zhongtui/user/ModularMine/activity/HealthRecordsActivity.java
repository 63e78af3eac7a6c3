/*
 * Shows and edits a user's health record: sex, birthday, height, weight, goal and training place.
 * On create it builds the option lists and a date picker, then asks the presenter for the saved
 * record. showHeathRecordsInfoEntity fills the labels, the string fields and the default picker
 * positions from the returned map. Each row opens a wheel picker whose choice overwrites the
 * matching field and label. Save turns those fields back into form values, adds a timestamp and a
 * sign, posts them, and closes the screen when the reply's code is 0.
 */
package com.oblefen.zhongtui.user.ModularMine.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.ModularMine.api.MineAccessor;
import com.oblefen.zhongtui.user.ModularMine.control.HeathRecordsInfoControl;
import com.oblefen.zhongtui.user.ModularMine.model.HeathRecordsInfoModel;
import com.oblefen.zhongtui.user.ModularMine.model.JsonBean;
import com.oblefen.zhongtui.user.ModularMine.presenter.HealthRecordsInfoPresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseMVPActivity;
import com.oblefen.zhongtui.user.common.ParseCommonUtil;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.utils.ToastUtils;
import com.oblefen.zhongtui.user.utils.UrlParamsUtil;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;
import com.tellera.lib.view.wheelview.builder.OptionsPickerBuilder;
import com.tellera.lib.view.wheelview.builder.TimePickerBuilder;
import com.tellera.lib.view.wheelview.listener.OnOptionsSelectListener;
import com.tellera.lib.view.wheelview.listener.OnTimeSelectChangeListener;
import com.tellera.lib.view.wheelview.listener.OnTimeSelectListener;
import com.tellera.lib.view.wheelview.view.OptionsPickerView;
import com.tellera.lib.view.wheelview.view.TimePickerView;

import flyn.Eyes;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the presenter's view contract, so the saved record arrives through
 * showHeathRecordsInfoEntity. Every clickable row is handled here through onClick.
 */
public class HealthRecordsActivity extends BaseMVPActivity<HealthRecordsInfoPresenter,HeathRecordsInfoModel>
implements HeathRecordsInfoControl.View,View.OnClickListener {
    private ImageView back;
    private TextView title;
    private TextView function;

    private RelativeLayout heath_records_sex_layout;
    private TextView heath_records_sex;


    private RelativeLayout heath_records_birthday_layout;
    private TextView heath_records_birthday;

    private RelativeLayout heath_records_height_layout;
    private TextView heath_records_height;

    private RelativeLayout heath_records_weight_layout;
    private TextView heath_records_weight;

    private RelativeLayout heath_records_aim_layout;
    private TextView heath_records_aim;

    private RelativeLayout heath_records_place_layout;
    private TextView heath_records_place;

    private AppCompatButton save;

    /**
     * Current values in display form, shared by the loader, the pickers and the save step. An
     * empty string means not set, and that key is then left out of the save request. height and
     * weight carry their unit suffix, e.g. 175cm and 70.5kg, which postUpdateHealthRecordMessage
     * strips before sending.
     */
    private String sex = "";
    private String birthday = "";
    private String height = "";
    private String weight = "";
    private String aim = "";
    private String place = "";

    private TimePickerView pvTime;

    /**
     * Each option list is paired with the wheel index its picker opens on. The index is set only
     * by showHeathRecordsInfoEntity, when a loaded value matches a list entry; otherwise it stays
     * 0, the first entry.
     */
    private List<JsonBean> sexOptions1Items = new ArrayList<>();
    private int sexOptions1Position = 0;

    private List<JsonBean> heightOptions1Items = new ArrayList<>();
    private int heightOptions1Position = 0;

    private List<JsonBean> weightOptions1Items = new ArrayList<>();
    /**
     * Holds one list of ten decimal labels per whole-kilogram entry, index-aligned with
     * weightOptions1Items, so options1 selects both the whole part and its decimal list.
     */
    private ArrayList<ArrayList<String>> weightOptions2Items = new ArrayList<>();
    private int weightOptions1Position = 0;
    private int weightOptions2Position = 0;

    private List<JsonBean> aimOptions1Items = new ArrayList<>();
    private int aimOptions1Position = 0;

    private List<JsonBean> placeOptions1Items = new ArrayList<>();
    private int placeOptions1Position = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_heath_records_layout);
        prepare();
        initView();

        // The option lists must exist before the record is requested, because
        // showHeathRecordsInfoEntity searches them to set the default picker positions. With empty
        // lists every position would stay 0.
        initSettingData();

        getHeathRecordsInfoData();

        // Listeners are attached after initView and initSettingData, so no click can reach a null
        // view or a null pvTime.
        setListener();
    }

    private void prepare(){
        // Tints the status bar with the color_EE1C16 resource through the Eyes helper.
        Eyes.setStatusBarColor(this,getResources().getColor(R.color.color_EE1C16));
    }

    private void initView(){
        back = (ImageView)findViewById(R.id.back);
        title = (TextView)findViewById(R.id.title);
        title.setText("健康档案");
        title.setVisibility(View.VISIBLE);

        function = (TextView)findViewById(R.id.function);

        heath_records_sex_layout = (RelativeLayout)findViewById(R.id.heath_records_sex_layout);
        heath_records_sex = (TextView)findViewById(R.id.heath_records_sex);

        heath_records_birthday_layout = (RelativeLayout)findViewById(R.id.heath_records_birthday_layout);
        heath_records_birthday = (TextView)findViewById(R.id.heath_records_birthday);

        heath_records_height_layout = (RelativeLayout)findViewById(R.id.heath_records_height_layout);
        heath_records_height = (TextView)findViewById(R.id.heath_records_height);

        heath_records_weight_layout = (RelativeLayout)findViewById(R.id.heath_records_weight_layout);
        heath_records_weight = (TextView)findViewById(R.id.heath_records_weight);

        heath_records_aim_layout = (RelativeLayout)findViewById(R.id.heath_records_aim_layout);
        heath_records_aim = (TextView)findViewById(R.id.heath_records_aim);

        heath_records_place_layout = (RelativeLayout)findViewById(R.id.heath_records_place_layout);
        heath_records_place = (TextView)findViewById(R.id.heath_records_place);

        save = (AppCompatButton)findViewById(R.id.save);
    }

    private void setListener(){
        back.setOnClickListener(this);
        function.setOnClickListener(this);
        save.setOnClickListener(this);
        heath_records_sex_layout.setOnClickListener(this);
        heath_records_birthday_layout.setOnClickListener(this);
        heath_records_height_layout.setOnClickListener(this);
        heath_records_weight_layout.setOnClickListener(this);
        heath_records_aim_layout.setOnClickListener(this);
        heath_records_place_layout.setOnClickListener(this);
    }

    private void initSettingData(){
        initTimePicker();
        initSexData();
        initHeightData();
        initWeightData();
        initAimData();
        initPlaceData();
    }

    /**
     * Builds one reusable birthday picker. onClick shows it from the birthday row, and its
     * selection is written back in onTimeSelect.
     */
    private void initTimePicker(){
        // The type flags enable only the year, month and day wheels. isDialog makes the picker a
        // dialog, which the block below restyles.
        pvTime = new TimePickerBuilder(this,new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                try {
                    // Formats the chosen date as year-month-day, e.g. 3 May 1990 becomes
                    // 1990-05-03. That string is both the label and the birthday value sent on
                    // save.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String currentTime = sdf.format(date);
                    heath_records_birthday.setText(currentTime);
                    birthday = currentTime;
                }catch (Exception e){}
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {

            }
        })
                .setType(new boolean[]{true, true, true, false, false, false}).isDialog(true)
                .setTitleText("生日选择")
                .build();
        // When the picker runs as a dialog, its container is stretched to full width and pinned to
        // the bottom. The window slides in with a light dim of 0.1.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.1f);
            }
        }
    }

    /**
     * Order matters: index 0 is 男 (male) and index 1 is 女 (female). The save step maps 男 to gender
     * 1 and every other label to 2.
     */
    private void initSexData(){
        ArrayList<JsonBean> list = new ArrayList<>();
        list.add(new JsonBean("男"));
        list.add(new JsonBean("女"));
        sexOptions1Items = list;
    }

    private void initHeightData(){
        ArrayList<JsonBean> list = new ArrayList<>();
        // Labels run from 100cm to 260cm, 161 entries, so entry i is (i+100)cm; e.g. index 75 is
        // 175cm.
        for (int i=100;i<261;i++){
            list.add(new JsonBean(i+"cm"));
        }
        heightOptions1Items = list;
    }

    private void initWeightData(){
        List<JsonBean> list = new ArrayList<>();

        // Whole kilograms from 25 to 200, 176 entries, stored without a unit. The decimal label
        // supplies the unit, e.g. 70 plus .5kg gives 70.5kg.
        for (int i=25;i<201;i++){
            list.add(new JsonBean(i+""));
        }

        weightOptions1Items = list;

        // second level: decimal part of the weight for each whole-number entry
        for (int i = 0; i < list.size(); i++) {
            // Every whole value gets the same ten labels, .0kg to .9kg, so options2 is the tenths
            // digit.
            ArrayList<String> cityList = new ArrayList<>();
            for (int j=0;j<10;j++){
                cityList.add("."+j+"kg");
            }
            weightOptions2Items.add(cityList);
        }
    }

    /**
     * Goal labels are fat loss, shaping and muscle gain. The chosen label text is sent unchanged
     * as aim.
     */
    private void initAimData(){
        ArrayList<JsonBean> list = new ArrayList<>();
        list.add(new JsonBean("减脂"));
        list.add(new JsonBean("塑形"));
        list.add(new JsonBean("增肌"));
        aimOptions1Items = list;
    }

    /**
     * Place labels are home, gym and outdoors. The chosen text is sent unchanged as place.
     */
    private void initPlaceData(){
        ArrayList<JsonBean> list = new ArrayList<>();
        list.add(new JsonBean("家里"));
        list.add(new JsonBean("健身房"));
        list.add(new JsonBean("户外"));
        placeOptions1Items = list;
    }

    private void getHeathRecordsInfoData(){
        // No request is made when the base class has not set a presenter; every label then keeps
        // its layout text.
        if(mPresenter != null){
            mPresenter.getHeathRecordsInfoData("");
        }
    }

    @Override
    public void showHeathRecordsInfoEntity(HashMap hashMap) {
        // A null or empty map changes nothing. Each key is handled only when present. A present
        // but empty value shows 设置 as a placeholder, while an absent key leaves both the label and
        // the field untouched.
        if(hashMap != null && hashMap.size() > 0){
            if(hashMap.containsKey("gender")){
                String gender = (String) hashMap.get("gender");
                if(!TextUtils.isEmpty(gender)){
                    // Only the string 1 reads as male; any other non-empty value, such as 2, reads
                    // as female.
                    if(gender.equals("1")){
                        sex = "男";
                    }else{
                        sex = "女";
                    }

                    heath_records_sex.setText(sex);

                    // Finds the list index of the label so the sex picker opens on it. The loop
                    // has no break, so with duplicate labels the last match would win.
                    for(int i=0;i<sexOptions1Items.size();i++){
                        JsonBean bean = sexOptions1Items.get(i);
                        String name = bean.getName();
                        if(!TextUtils.isEmpty(name) && name.equals(sex)){
                            sexOptions1Position = i;
                        }
                    }
                }else{
                    heath_records_sex.setText("设置");
                }
            }

            if(hashMap.containsKey("birthday")){
                // The server string is kept as-is and sent back unchanged on save, unless the date
                // picker replaces it.
                birthday = (String) hashMap.get("birthday");
                if(!TextUtils.isEmpty(birthday)){
                    heath_records_birthday.setText(birthday);
                }else{
                    heath_records_birthday.setText("设置");
                }
            }

            if(hashMap.containsKey("height")){
                height = (String) hashMap.get("height");
                if(!TextUtils.isEmpty(height)){
                    // The unit is appended so the value matches a picker label; e.g. 175 becomes
                    // 175cm, which matches index 75.
                    height = height + "cm";
                    heath_records_height.setText(height);

                    for(int i=0;i<heightOptions1Items.size();i++){
                        JsonBean bean = heightOptions1Items.get(i);
                        String name = bean.getName();
                        if(!TextUtils.isEmpty(name) && name.equals(height)){
                            heightOptions1Position = i;
                        }
                    }
                }else{
                    heath_records_height.setText("设置");
                }
            }

            if(hashMap.containsKey("weight")){
                weight = (String) hashMap.get("weight");
                if(!TextUtils.isEmpty(weight)){
                    weight = weight + "kg";
                    heath_records_weight.setText(weight);
                    // Splits the value into a whole part for the first wheel and a decimal label
                    // for the second. For 70.5kg the dot is at 2, first is 70 and last is .5kg,
                    // giving indexes 45 and 5. For 70kg there is no dot, so first is 70 and last
                    // is kg. kg matches no decimal label, so weightOptions2Position keeps its
                    // earlier value.
                    int dot = weight.indexOf(".");
                    String first = dot >= 0 ? weight.substring(0,dot) : weight.replace("kg","");
                    if(!TextUtils.isEmpty(first)){
                        String last = weight.replace(first,"");
                        for(int i=0;i<weightOptions1Items.size();i++){
                            JsonBean bean = weightOptions1Items.get(i);
                            String name = bean.getName();
                            if(!TextUtils.isEmpty(name) && name.equals(first)){
                                weightOptions1Position = i;
                                // Guards the parallel lookup; after initWeightData both lists hold
                                // 176 entries.
                                if(weightOptions2Items.size() > weightOptions1Position){
                                    ArrayList<String> list = weightOptions2Items.get(i);
                                    if(list != null && list.size() > 0){
                                        for(int j=0;j<list.size();j++){
                                            String ss = list.get(j);
                                            if(!TextUtils.isEmpty(ss) && ss.equals(last)){
                                                weightOptions2Position = j;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }else{
                    heath_records_weight.setText("设置");
                }
            }

            if(hashMap.containsKey("aim")){
                // Text is shown as received. The position changes only if the text equals one of
                // the three goal labels.
                aim = (String) hashMap.get("aim");
                if(!TextUtils.isEmpty(aim)){
                    heath_records_aim.setText(aim);
                    for(int i=0;i<aimOptions1Items.size();i++){
                        JsonBean bean = aimOptions1Items.get(i);
                        String name = bean.getName();
                        if(!TextUtils.isEmpty(name) && name.equals(aim)){
                            aimOptions1Position = i;
                        }
                    }
                }else{
                    heath_records_aim.setText("设置");
                }
            }

            if(hashMap.containsKey("place")){
                // Works the same way as aim: the text is shown as received, and a position is set
                // only on an exact label match.
                place = (String) hashMap.get("place");
                if(!TextUtils.isEmpty(place)){
                    heath_records_place.setText(place);
                    for(int i=0;i<placeOptions1Items.size();i++){
                        JsonBean bean = placeOptions1Items.get(i);
                        String name = bean.getName();
                        if(!TextUtils.isEmpty(name) && name.equals(place)){
                            placeOptions1Position = i;
                        }
                    }
                }else{
                    heath_records_place.setText("设置");
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Each picker row builds a new picker that opens on its stored
        // position, and Save posts the current fields.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // 性别
            case R.id.heath_records_sex_layout:
                showSexPickerView();
                break;
            // 生日
            case R.id.heath_records_birthday_layout:
                // Opens the shared date picker built in initTimePicker, anchored to the clicked
                // row.
                pvTime.show(v);
                break;
            // 身高
            case R.id.heath_records_height_layout:
                showHeightPickerView();
                break;
            // 体重
            case R.id.heath_records_weight_layout:
                showWeightPickerView();
                break;
            // 目标
            case R.id.heath_records_aim_layout:
                showAimPickerView();
                break;
            // 地点
            case R.id.heath_records_place_layout:
                showPlacePickerView();
                break;

            case R.id.save:
                postUpdateHealthRecordMessage();
                break;

            default:
                break;
        }
    }

    /**
     * Builds a fresh one-wheel picker on each click, opening on sexOptions1Position. Picking
     * writes the label into sex and the row. The position field is not updated here, so the next
     * open starts from the loaded value again.
     */
    private void showSexPickerView(){
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String content = "";
                // An empty list leaves content empty; that clears sex, and the save step then
                // omits gender.
                if(sexOptions1Items.size() > 0){
                    content = sexOptions1Items.get(options1).getPickerViewText();
                }
                sex = content;
                heath_records_sex.setText(sex);
            }
        }).setTitleText("性别选择")
                .setDividerColor(MAppliction.getInstance().getResources().getColor(R.color.color_999999))
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(18)
                .setSelectOptions(sexOptions1Position)//设置默认选中项
                .build();

        pvOptions.setPicker(sexOptions1Items);//一级选择器
        pvOptions.show();
    }

    /**
     * Same one-wheel pattern as the sex picker; the chosen label keeps its cm suffix in height.
     */
    private void showHeightPickerView(){
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String content = "";
                if(heightOptions1Items.size() > 0){
                    content = heightOptions1Items.get(options1).getPickerViewText();
                }

                height = content;
                heath_records_height.setText(height);
            }
        }).setTitleText("身高选择")
                .setDividerColor(MAppliction.getInstance().getResources().getColor(R.color.color_999999))
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(18)
                .setSelectOptions(heightOptions1Position)//设置默认选中项
                .build();

        pvOptions.setPicker(heightOptions1Items);//一级选择器
        pvOptions.show();
    }

    /**
     * Two-wheel picker: the first wheel holds whole kilograms, the second holds the tenths list
     * linked to each entry through weightOptions2Items.
     */
    private void showWeightPickerView(){
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String content = "";
                if(weightOptions1Items.size() > 0){
                    content = weightOptions1Items.get(options1).getPickerViewText();
                }

                String content2 = "";
                // Combines the two labels, e.g. options1 45 and options2 5 give 70 + .5kg =
                // 70.5kg. If the decimal lists are empty, only the whole number, without a unit,
                // is stored.
                if(weightOptions2Items.size() > 0
                        && weightOptions2Items.get(options1).size() > 0){
                    content2 = weightOptions2Items.get(options1).get(options2);
                }

                weight = content + content2;
                heath_records_weight.setText(weight);
            }
        }).setTitleText("体重选择")
                .setDividerColor(MAppliction.getInstance().getResources().getColor(R.color.color_999999))
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(18)
                .setSelectOptions(weightOptions1Position, weightOptions2Position)//设置默认选中项
                .build();

        pvOptions.setPicker(weightOptions1Items);//一级选择器
        // The two-level call links each whole value to its decimal list. The picker opens on the
        // pair of positions set by the loader.
        pvOptions.setPicker(weightOptions1Items, weightOptions2Items);//二级选择器
        pvOptions.show();
    }

    /**
     * Same one-wheel pattern; the chosen goal label goes straight into aim and its row.
     */
    private void showAimPickerView(){
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String content = "";
                if(aimOptions1Items.size() > 0){
                    content = aimOptions1Items.get(options1).getPickerViewText();
                }

                aim = content;
                heath_records_aim.setText(aim);
            }
        }).setTitleText("目标选择")
                .setDividerColor(MAppliction.getInstance().getResources().getColor(R.color.color_999999))
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(18)
                .setSelectOptions(aimOptions1Position)//设置默认选中项
                .build();

        pvOptions.setPicker(aimOptions1Items);//一级选择器
        pvOptions.show();
    }

    /**
     * Same one-wheel pattern; the chosen place label goes straight into place and its row.
     */
    private void showPlacePickerView(){
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String content = "";
                if(placeOptions1Items.size() > 0){
                    content = placeOptions1Items.get(options1).getPickerViewText();
                }

                place = content;
                heath_records_place.setText(place);
            }
        }).setTitleText("地点选择")
                .setDividerColor(MAppliction.getInstance().getResources().getColor(R.color.color_999999))
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(18)
                .setSelectOptions(placeOptions1Position)//设置默认选中项
                .build();

        pvOptions.setPicker(placeOptions1Items);//一级选择器
        pvOptions.show();
    }

    @SuppressLint("CheckResult")
    private void postUpdateHealthRecordMessage(){
        try {
            HashMap<String, String> headers = new HashMap<String, String>();

            if(!TextUtils.isEmpty(sex)){
                if(sex.equals("男")){
                    // Reverses the loader's mapping: 男 is sent as 1 and any other sex label as 2.
                    headers.put("gender","1");
                }else{
                    headers.put("gender","2");
                }
            }

            if(!TextUtils.isEmpty(birthday)){
                headers.put("birthday",birthday);
            }

            if(!TextUtils.isEmpty(height)){
                // Units are stripped before sending, e.g. 175cm becomes 175 and 70.5kg becomes
                // 70.5, the same forms the loader accepts.
                headers.put("height",height.replace("cm",""));
            }

            if(!TextUtils.isEmpty(weight)){
                headers.put("weight",weight.replace("kg",""));
            }

            if(!TextUtils.isEmpty(aim)){
                headers.put("aim",aim);
            }

            if(!TextUtils.isEmpty(place)){
                headers.put("place",place);
            }

            long currentTimeMillis =  System.currentTimeMillis();
            // The timestamp is sent as tms and is also part of the signed string, so both must
            // come from this single currentTimeMillis value.
            headers.put("tms",currentTimeMillis+"");

            /**
             sign生成策略：
             1、把关键参数数据（deviceNo(设备唯一码),tms(时间戳)）拼接起来。
             */
            StringBuffer signBuffer = new StringBuffer();
            // The sign input is the device UUID, then the same millisecond value, then a fixed key
            // string, joined without separators. UrlParamsUtil.getUrlSignInfo turns this string
            // into the sign value.
            signBuffer.append(AppInfoManager.getInstance().getUUID());
            signBuffer.append(currentTimeMillis);
            signBuffer.append("YOUR_SIGN_KEY");

            String sign = UrlParamsUtil.getUrlSignInfo(signBuffer.toString());//获取sign
            // If the sign helper returns an empty value, the request goes out without a sign
            // field.
            if(!TextUtils.isEmpty(sign)){
                headers.put("sign",sign);//添加sign 到参数中
            }

            Parameter formParameter = new Parameter();
            formParameter.putAll(headers);
            // Posts the fields as a form body to the update URL. The raw reply is parsed into a
            // map before the switch to the main thread, because the subscriber shows a toast and
            // may finish the activity.
            NetContent.httpPostRX(MineAccessor.getUpdateHealthRecordUrl(""),formParameter)
                    .map(new Function<String, HashMap>() {
                        @Override
                        public HashMap apply(String param) throws Exception {

                            HashMap hashMap = new HashMap();
                            // A null reply yields an empty map, which the subscriber ignores.
                            if(param != null){
                                hashMap = ParseCommonUtil.parseCommonData(param);
                                return hashMap;
                            }

                            return hashMap;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<HashMap>() {
                        @Override
                        public void accept(HashMap hashMap) throws Exception {
                            // The message, when present, is toasted whatever the code. The
                            // activity closes only when code is 0, so on any other code the user
                            // stays on the form with the entered values.
                            if(hashMap != null && hashMap.size() > 0){
                                if(hashMap.containsKey("code")){
                                    if(hashMap.containsKey("msg")){
                                        String msg = (String) hashMap.get("msg");
                                        ToastUtils.showInCenter(HealthRecordsActivity.this,msg);
                                    }

                                    int code = (int) hashMap.get("code");
                                    if(code == 0){
                                        finish();
                                    }
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });

        }catch (Exception e){

        }
    }

    /**
     * Static entry point for other screens; a null context starts nothing.
     */
    public static void startHealthRecordsActivity(Context context){
        if(context != null){
            context.startActivity(new Intent(context,HealthRecordsActivity.class));
        }
    }

    /**
     * The presenter's progress and request-state callbacks are left empty, so loading and load
     * errors show nothing on this screen.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestError() {

    }
}
