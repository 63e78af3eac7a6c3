/*
 * Shows a form for adding or editing a delivery address and posts it to the mall server. prePare
 * copies launch extras into fields, initJsonData reads a bundled city asset into three parallel
 * province, city and district lists for a wheel picker, and a handler message marks those lists
 * ready. The user can pull a name and phone number from the contacts app, pick a region, choose
 * one of six numbered tags and toggle the default flag. Saving checks four fields in order, sends
 * "add" or "edit" depending on whether pid is set, and closes the screen when the server answers
 * with status 200.
 */
package com.oblefen.zhongtui.user.ModularMall.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.ModularHome.model.FunctionItem;
import com.oblefen.zhongtui.user.ModularMall.adapter.AddressTagRecyclerViewAdapter;
import com.oblefen.zhongtui.user.ModularMall.api.MallAccessor;
import com.oblefen.zhongtui.user.ModularMall.control.EditReceiveAddressControl;
import com.oblefen.zhongtui.user.ModularMall.model.AddressItem;
import com.oblefen.zhongtui.user.ModularMall.model.EditReceiveAddressModel;
import com.oblefen.zhongtui.user.ModularMall.parse.ParseGoodsUtil;
import com.oblefen.zhongtui.user.ModularMall.presenter.EditReceiveAddressPresenter;
import com.oblefen.zhongtui.user.ModularMine.model.JsonBean;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.base.mvpframe.BaseMVPActivity;
import com.oblefen.zhongtui.user.common.city.AreaItem;
import com.oblefen.zhongtui.user.common.city.CityItem;
import com.oblefen.zhongtui.user.common.city.ParseCityUtil;
import com.oblefen.zhongtui.user.login.PhoneLoginActivity;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.utils.KeyBoardUtil;
import com.oblefen.zhongtui.user.utils.ToastUtils;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.oblefen.zhongtui.user.widget.recyleview.animator.DeleteItemAnimator;
import com.oblefen.zhongtui.user.widget.recyleview.interfaces.OnItemClickListener;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerView;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerViewAdapter;
import com.oblefen.zhongtui.user.widget.recyleview.util.RecyclerViewUtils;
import com.oblefen.zhongtui.user.widget.recyleview.view.LoadingFooter;
import com.kongzue.baseokhttp.util.Parameter;
import com.tellera.lib.view.wheelview.builder.OptionsPickerBuilder;
import com.tellera.lib.view.wheelview.listener.OnOptionsSelectListener;
import com.tellera.lib.view.wheelview.view.OptionsPickerView;

import flyn.Eyes;
import flyn.SpecialBarFontUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the presenter's view contract so loaded address data can be pushed in through
 * showEditReceiveAddressEntity, and handles clicks for the back, save and contacts buttons itself.
 */
public class AddOrEditReceiveAddressActivity extends BaseMVPActivity<EditReceiveAddressPresenter, EditReceiveAddressModel> implements EditReceiveAddressControl.View,View.OnClickListener{
    private ImageView back;
    private TextView title;
    private TextView function;
    private ImageView add_address_name_book;
    private EditText receive_real_name;
    private TextView receive_phone_itc;
    private EditText receive_phone;
    private TextView receive_address_pct;
    private EditText receive_address_detail;
    private Switch receive_is_default;

    /**
     * Request code for the contacts picker; onActivityResult only acts on results carrying this
     * code.
     */
    private final static int SELECT_CONTACT = 665;
    /**
     * Empty means a new address and non-empty means an edit; it decides the title, the "action"
     * value and the URL built in postAddReceiveAddressMessage.
     */
    private String pid = "";
    private String real_name = "";
    /**
     * province, city and district are set only by the region picker or by
     * showEditReceiveAddressEntity, so an edit opened from extras alone sends none of them unless
     * the picker is used again.
     */
    private String province = "";
    private String city = "";
    private String district = "";
    /**
     * Region text shown in receive_address_pct; on save it is re-read from that view and sent as
     * "home".
     */
    private String pct = "";
    private String address = "";
    private String addressDetail = "";
    private String zip = "";
    /**
     * Only replaced when a loaded address item supplies one.
     */
    private String itc = "+86";
    private String phone = "";
    private String note = "";
    /**
     * "1" means default and "2" means not default, as the switch listener writes them; prePare
     * turns a missing extra into "" instead.
     */
    private String moren = "2";
    /**
     * Id of the district chosen in the picker, or "" when the chosen city has no districts.
     */
    private String citycode;
    /**
     * Tag number as text, 1-based: "1" is the first of the six tags.
     */
    private String lav;


    private static final int MSG_LOAD_SUCCESS = 0x0002;
    /**
     * Static, so once any instance's handler sets it, it stays true for every later instance in
     * the same process.
     */
    private static boolean isLoaded = false;
    /**
     * The three lists share indexes: options2Items.get(p) holds the cities of province p and
     * options3Items.get(p).get(c) holds the districts of city c in that province.
     */
    private List<JsonBean> options1Items = new ArrayList<JsonBean>();
    private ArrayList<ArrayList<CityItem>> options2Items = new ArrayList<ArrayList<CityItem>>();
    private ArrayList<ArrayList<ArrayList<AreaItem>>> options3Items = new ArrayList<ArrayList<ArrayList<AreaItem>>>();

    /**
     * Filled with six tags in initView; the tag's position plus one is the lav value.
     */
    private ArrayList<FunctionItem> mAddressTagList = new ArrayList<>();
    private LRecyclerView mLRecyclerView;
    private AddressTagRecyclerViewAdapter mAddressTagRecyclerViewAdapter;
    protected LRecyclerViewAdapter recyclerViewAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goods_add_receive_address_layout);

        // Extras must be read before initView, which writes them into the views.
        prePare();

        // Builds the picker lists and posts the ready message; the region tap checks the flag that
        // message sets.
        initJsonData();

        initView();

        requestData();

        // Runs after initView because it attaches listeners to the views initView looks up.
        setListener();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void prePare() {
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.color_F7F7F7));
        SpecialBarFontUtils.setStatusBarDarkIcon(this, true);

        Intent intent = getIntent();
        // Each extra that is missing or empty is replaced by "", so later isEmpty checks and
        // setText calls never see null.
        pid = intent.getStringExtra("pid");
        if (TextUtils.isEmpty(pid))
            pid = "";
        real_name = intent.getStringExtra("name");
        if (TextUtils.isEmpty(real_name))
            real_name = "";
        phone = intent.getStringExtra("phone");
        if (TextUtils.isEmpty(phone))
            phone = "";
        pct = intent.getStringExtra("pct");
        if (TextUtils.isEmpty(pct))
            pct = "";
        address = intent.getStringExtra("address");
        if (TextUtils.isEmpty(address))
            address = "";
        // A missing value becomes "" rather than the "2" default, and stays "" until the switch is
        // toggled, so the request then leaves "moren" out.
        moren = intent.getStringExtra("moren");
        if (TextUtils.isEmpty(moren))
            moren = "";
        citycode = intent.getStringExtra("citycode");
        if (TextUtils.isEmpty(citycode))
            citycode = "";
        lav = intent.getStringExtra("lav");
        if (TextUtils.isEmpty(lav))
            lav = "";
    }

    private void initView(){
        back = (ImageView)findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        // Title depends only on whether pid was passed.
        if (TextUtils.isEmpty(pid)){
            title.setText("添加收货地址");
        }else {
            title.setText("编辑收货地址");
        }

        function = (TextView) findViewById(R.id.function);
        function.setVisibility(View.VISIBLE);
        function.setText("保存");

        add_address_name_book = (ImageView) findViewById(R.id.add_address_name_book);

        receive_real_name = (EditText) findViewById(R.id.receive_real_name);
        receive_phone_itc = (TextView) findViewById(R.id.receive_phone_itc);
        receive_phone = (EditText) findViewById(R.id.receive_phone);
        receive_address_pct = (TextView) findViewById(R.id.receive_address_pct);
        receive_address_detail = (EditText) findViewById(R.id.receive_address_detail);
        receive_is_default = (Switch) findViewById(R.id.receive_is_default);

        receive_real_name.setText(real_name);
        receive_phone.setText(phone);
        receive_address_pct.setText(pct);
        receive_address_detail.setText(address);
        // Only "1" turns the switch on; the checked-change listener is not attached yet, so this
        // does not rewrite moren.
        if (!TextUtils.isEmpty(moren) && moren.equals("1")){
            receive_is_default.setChecked(true);
        }else {
            receive_is_default.setChecked(false);
        }

        mLRecyclerView = (LRecyclerView)findViewById(R.id.mRecycleView);

        // Builds tags with types "1" to "6", matching the 1-based lav numbering.
        for (int i=1;i<7;i++){
            FunctionItem mFunctionItem = new FunctionItem();
            mFunctionItem.setType(""+i);
            if (i == 1){
                mFunctionItem.setName("家");
            }else if (i == 2){
                mFunctionItem.setName("老家");
            }else if (i == 3){
                mFunctionItem.setName("单位");
            }else if (i == 4){
                mFunctionItem.setName("公寓");
            }else if (i == 5){
                mFunctionItem.setName("学校");
            }else if (i == 6){
                mFunctionItem.setName("其他");
            }
            mAddressTagList.add(mFunctionItem);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLRecyclerView.isHorizontal(true);
        mLRecyclerView.setLayoutManager(linearLayoutManager);
        mAddressTagRecyclerViewAdapter = new AddressTagRecyclerViewAdapter(this,mAddressTagList);

        try {
            if (!TextUtils.isEmpty(lav)){
                // lav "3" selects position 2, the third tag; a value of 0 or less selects nothing,
                // and a non-numeric value throws and is ignored by the empty catch.
                Integer lavItem = Integer.valueOf(lav);
                if (lavItem > 0){
                    mAddressTagRecyclerViewAdapter.setSelectedPosition(lavItem-1);
                }
            }
        }catch (Exception ex){

        }

        recyclerViewAdapter = new LRecyclerViewAdapter(this,mAddressTagRecyclerViewAdapter);
        mLRecyclerView.setAdapter(recyclerViewAdapter);

        mLRecyclerView.setItemAnimator(new DeleteItemAnimator());

        LoadingFooter mLoadingFooter = new LoadingFooter(this);
        RecyclerViewUtils.setFooterView(mLRecyclerView, mLoadingFooter);
        // The tag row is a fixed list, so pull-to-refresh is turned off.
        mLRecyclerView.setPullRefreshEnabled(false);

        receive_address_pct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                KeyBoardUtil.hiddenKeyBoard(AddOrEditReceiveAddressActivity.this,v);
                // The picker is shown only once the city lists are marked loaded; until then a
                // toast asks the user to wait.
                if (isLoaded) {
                    showPickerView();
                } else {
                    Toast.makeText(AddOrEditReceiveAddressActivity.this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void requestData(){
        if (mPresenter != null){
            if (!TextUtils.isEmpty(pid)){

            }
        }
    }

    private void setListener(){
        back.setOnClickListener(this);
        function.setOnClickListener(this);
        receive_phone_itc.setOnClickListener(this);
        add_address_name_book.setOnClickListener(this);
        recyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Stores the tapped position as the selected tag, then redraws every item so the
                // old selection is cleared.
                mAddressTagRecyclerViewAdapter.setSelectedPosition(position);
                mAddressTagRecyclerViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // Keeps moren in step with the switch so the save request sends the current state.
        receive_is_default.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    moren = "1";
                }else {
                    moren = "2";
                }
            }
        });
    }

    @Override
    public void showEditReceiveAddressEntity(HashMap receiveAddressItemHashMap) {
        // Expects the address under the key "info"; a null or empty map, or one without that key,
        // leaves the form unchanged.
        if (receiveAddressItemHashMap != null && receiveAddressItemHashMap.size()>0){
            if (receiveAddressItemHashMap.containsKey("info")){
                AddressItem addressItem = (AddressItem) receiveAddressItemHashMap.get("info");
                if (addressItem != null){
                    String name = addressItem.getName();
                    if (!TextUtils.isEmpty(name)){
                        receive_real_name.setText(name);
                    }

                    String phone = addressItem.getPhone();
                    if (!TextUtils.isEmpty(phone)){
                        receive_phone.setText(phone);
                    }

                    // itc is overwritten even when the item has none, though the label is only
                    // updated for a non-empty value.
                    itc = addressItem.getItc();
                    if (!TextUtils.isEmpty(itc)){
                        receive_phone_itc.setText(itc);
                    }

                    // These hold the item's province, city and district values as given, while the
                    // region text is built from the separate name getters.
                    province = addressItem.getProvince();
                    city = addressItem.getCity();
                    district = addressItem.getDistrict();

                    // The three names are joined with no separator, while the picker joins its
                    // names with spaces.
                    pct = addressItem.getProvince_name()+addressItem.getCity_name()+addressItem.getDistrict_name();
                    if (!TextUtils.isEmpty(pct)){
                        receive_address_pct.setText(pct);
                    }

                    address = addressItem.getAddress();
                    if (!TextUtils.isEmpty(address)){
                        receive_address_detail.setText(address);
                    }

                    moren = addressItem.getMoren();
                    if (!TextUtils.isEmpty(moren) && moren.equals("1")){
                        receive_is_default.setChecked(true);
                    }else{
                        receive_is_default.setChecked(false);
                    }

                }
            }
        }
    }

    private void showPickerView() {// 弹出选择器
        // The selection callback turns the three picked indexes into names, a district id and the
        // region text.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(AddOrEditReceiveAddressActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = "";
                String text1 = "";
                String text2 = "";
                String text3 = "";

                // Each level is read only when its list is non-empty, so a province without cities
                // or a city without districts yields "" for that level instead of an index error.
                if (options1Items.size() > 0) {
                    text1 = ((JsonBean) options1Items.get(options1)).getPickerViewText();
                } else {
                    text1 = "";
                }

                if (options2Items.size() > 0
                        && options2Items.get(options1).size() > 0) {
                    text2 =
                            options2Items.get(options1).get(options2).getName();
                } else {
                    text2 = "";
                }

                if (options2Items.size() > 0
                        &&options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(options2).size() > 0) {
                    text3 = options3Items.get(options1).get(options2)
                            .get(options3).getName();
                } else {
                    text3 = "";
                }

                // Uses the same guard as text3, so citycode is "" whenever no district could be
                // read.
                citycode = options2Items.size() > 0
                        &&options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(options2).size() > 0 ? options3Items.get(options1).get(options2)
                        .get(options3).getId() : "";

                // For province "A", city "B", district "C" this gives "A B C"; with no district it
                // gives "A B " with a trailing space, which still counts as non-empty on save.
                tx = text1 + " " + text2 + " " + text3;

                receive_address_pct.setText(tx);//城市选择
                // The fields store the display names, and these names are what the save request
                // sends.
                province = text1;
                city = text2;
                district = text3;

            }
        }).setTitleText("城市选择")
                .setDividerColor(MAppliction.getInstance().getResources().getColor(R.color.color_999999))
                .setTextColorCenter(getResources().getColor(R.color.color_EE1C16)) //设置选中项文字颜色
                .setContentTextSize(18)
                .build();

        // Hands over the three parallel lists; their index alignment is what lets the callback
        // look up the chosen city and district.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    private void initJsonData() {//解析数据

        //读取assets目录下的json文件数据
        StringBuilder stringBuilder = new StringBuilder();
        // Reads the whole asset line by line and joins the lines with no newline between them; on
        // an IOException the partly read or empty text is still passed to the parser.
        try {
            AssetManager assetManager = getAssets();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(assetManager.open("citydata.json")));
            String line;
            try {
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            } finally {
                bufferedReader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String JsonData = stringBuilder.toString();

        // Parses the text into province beans, each carrying its city list and each city its area
        // list.
        ArrayList<JsonBean> jsonBean = ParseCityUtil.parseWheelCityAreaData(JsonData);

        /**
         * 省级list的维数，必然与市级list的一级数组维数相等，
         * 也与区级list的二级数组维数相等
         * */

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        // For each province, collects its cities and a matching list of district lists, so every
        // city index has a district entry at the same position.
        for (int i = 0;i < jsonBean.size();i++){//遍历省份
            ArrayList<CityItem> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<AreaItem>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c=0;c<jsonBean.get(i).getCityList().size();c++){//历遍该省份的所有城市
                CityItem cityItem = (CityItem) jsonBean.get(i).getCityList().get(c);
                CityList.add(cityItem);//添加城市

                ArrayList<AreaItem> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //该城市对应地区所有数据
                if (((CityItem) jsonBean.get(i).getCityList().get(c)).getAreaList() == null
                        || ((CityItem) jsonBean.get(i).getCityList().get(c)).getAreaList().size() <= 0) {
                    // A city with a null or empty area list still gets an empty list, keeping the
                    // district lists aligned with the cities.
                    City_AreaList = new ArrayList<>();
                } else {
                    for (int d=0;d < ((CityItem) jsonBean.get(i).getCityList().get(c)).getAreaList().size();d++) {//该城市对应地区所有数据
                        AreaItem districtItem = (AreaItem) ((CityItem) jsonBean.get(i).getCityList().get(c)).getAreaList().get(d);

                        // Null areas are skipped, so that city's district list can be shorter than
                        // its raw area list.
                        if (districtItem != null){
                            City_AreaList.add(districtItem);//添加该城市所有地区数据
                        }
                    }
                }

                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

        // The message is handled later on the main looper, so isLoaded turns true only after
        // onCreate has returned.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.add_address_name_book:
                // Opens the system contacts picker limited to phone entries; the chosen entry
                // comes back in onActivityResult under SELECT_CONTACT.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, SELECT_CONTACT);
                break;
            case R.id.function:
                // Saving needs a logged-in user; otherwise the phone login screen is opened and
                // nothing is sent.
                if (UserInfoManager.isUserLogin()){
                    postAddReceiveAddressMessage();
                }else {
                    PhoneLoginActivity.startPhoneLoginActivity(AddOrEditReceiveAddressActivity.this);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful result for the contacts request; a null intent or a null data
        // URI leaves the form as it is.
        if (resultCode == RESULT_OK && requestCode == SELECT_CONTACT) {
            // 获取附加信息
            if (data == null) {
                return;
            }
            try {
                Uri uri = data.getData();
                if (null != uri) {
                    ContentResolver cr = getContentResolver();
                    // Column 0 is the phone number ("data1") and column 1 is the display name,
                    // matching the indexes read below.
                    Cursor cursor = cr.query(uri, new String[]{"data1", "display_name"}, null, null, null);
                    try {
                    // If several rows come back, each overwrites the fields, so the last row with
                    // a non-empty name wins.
                    while (cursor.moveToNext()) {
                        String real_name = cursor.getString(1).replaceAll(" ", "");
                        if (!TextUtils.isEmpty(real_name)) {
                            receive_real_name.setText(real_name);
                            String phone = cursor.getString(0).replaceAll(" ", "").replaceAll("-", "");
                            // Spaces and dashes are removed first, then only the last 11
                            // characters are kept: "+86 123-4567-8901" becomes "+8612345678901"
                            // (14 characters) and then "12345678901".
                            if (phone.length() > 11){
                                phone = phone.substring(phone.length() - 11, phone.length());
                            }
                            receive_phone.setText(phone);
                            // Places the cursor after the inserted number.
                            receive_phone.setSelection(phone.length());
                        }

                    }
                    } finally {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("CheckResult")
    private void postAddReceiveAddressMessage() {
        try{
            // Fields are checked in order name, phone, region, detail; the first empty one shows a
            // toast and stops the save, and each trimmed value is stored back into its field.
            real_name = receive_real_name.getText().toString().trim();
            if (TextUtils.isEmpty(real_name)) {
                ToastUtils.showInCenter(MAppliction.getInstance(), "请输入收货人姓名");
                return;
            }

            phone = receive_phone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showInCenter(MAppliction.getInstance(), "请输入收货人手机号");
                return;
            }

            pct = receive_address_pct.getText().toString().trim();
            if (TextUtils.isEmpty(pct)) {
                ToastUtils.showInCenter(MAppliction.getInstance(), "请选择收货人地址");
                return;
            }

            address = receive_address_detail.getText().toString().trim();
            if (TextUtils.isEmpty(address)) {
                ToastUtils.showInCenter(MAppliction.getInstance(), "请输入收货人详细地址");
                return;
            }


            // "edit" whenever pid is present, so the server updates that record instead of
            // creating one.
            String action = "add";
            if (!TextUtils.isEmpty(pid)) {
                action = "edit";
            }



            Parameter mParameter = new Parameter();

            // Each parameter is added only when its value is non-empty, so the server never
            // receives empty values.
            if (!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)) {
                mParameter.add("idcode", AppInfoManager.getInstance().idCode);
            }
            String mcode = UserInfoManager.getUserMCode();
            if (!TextUtils.isEmpty(mcode)) {
                mParameter.put("mcode", mcode);
            }

            if (!TextUtils.isEmpty(pid)) {
                mParameter.add("pid", pid);
            }

            if (!TextUtils.isEmpty(action)) {
                mParameter.put("action", action);
            }

            if (!TextUtils.isEmpty(real_name)){
                mParameter.add("name",real_name);
            }

            if (!TextUtils.isEmpty(phone)){
                mParameter.add("phone",phone);
            }

            if (!TextUtils.isEmpty(province)){
                mParameter.add("province",province);
            }

            if (!TextUtils.isEmpty(city)){
                mParameter.add("city",city);
            }

            if (!TextUtils.isEmpty(district)){
                mParameter.add("district",district);
            }

            if (!TextUtils.isEmpty(pct)){
                // The region text is sent under the key "home", next to the separate province,
                // city and district names.
                mParameter.add("home",pct);
            }

            if (!TextUtils.isEmpty(address)){
                mParameter.add("address",address);
            }

            if (!TextUtils.isEmpty(moren)){
                mParameter.add("moren",moren);
            }

            if (!TextUtils.isEmpty(citycode)){
                mParameter.add("citycode",citycode);
            }

            // Converts the adapter's 0-based selection to the 1-based tag number: position 2 is
            // sent as "3".
            lav = ""+(mAddressTagRecyclerViewAdapter.getSelectedPosition()+1);

            if (!TextUtils.isEmpty(lav)){
                mParameter.add("lav",lav);
            }

            // Posts to a URL that MallAccessor builds from pid; the response is parsed before the
            // result reaches the main thread.
            NetContent.httpPostRX(MallAccessor.getAddReceiveAddressUrl(pid),mParameter)
                    .map(new Function<String, HashMap>() {
                        @Override
                        public HashMap apply(String s) throws Exception {
                            HashMap mResultMap = new HashMap();
                            // A null response string becomes an empty map, which the subscriber
                            // ignores.
                            if (s != null) {
                                mResultMap = ParseGoodsUtil.parseAddReceiveAddressData(s);
                            }
                            return mResultMap;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<HashMap>() {
                        @Override
                        public void accept(HashMap returnResult) throws Exception {
                            if (returnResult != null && returnResult.size()>0){
                                if (returnResult.containsKey("status")){
                                    Integer status = (Integer) returnResult.get("status");
                                    // Status 200 closes the screen; any "msg" is still shown,
                                    // through the application instance so the toast does not
                                    // depend on this activity.
                                    if (status == 200){
                                        finish();
                                    }
                                }

                                if (returnResult.containsKey("msg")) {
                                    String msg = (String) returnResult.get("msg");
                                    ToastUtils.showInCenter(MAppliction.getInstance(),msg);
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // Network and parsing errors are dropped here, and any exception while
                        // building the request is swallowed by the outer catch, so a failed save
                        // gives no feedback.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        }catch (Exception e){
        }
    }

    /**
     * Launches the screen with extras under the keys prePare reads; passing an empty pid opens it
     * for a new address, and a null context does nothing.
     */
    public static void startAddOrEditReceiveAddressActivity(Context context,
                                                            String pid,
                                                            String real_name,
                                                            String phone,
                                                            String pct,
                                                            String address,
                                                            String moren,
                                                            String citycode,
                                                            String lav){
        if (context != null){
            Intent mIntent = new Intent(context,AddOrEditReceiveAddressActivity.class);
            mIntent.putExtra("pid",pid);
            mIntent.putExtra("name",real_name);
            mIntent.putExtra("phone",phone);
            mIntent.putExtra("pct",pct);
            mIntent.putExtra("address",address);
            mIntent.putExtra("moren",moren);
            mIntent.putExtra("citycode",citycode);
            mIntent.putExtra("lav",lav);
            context.startActivity(mIntent);
        }
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestError() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }
}
