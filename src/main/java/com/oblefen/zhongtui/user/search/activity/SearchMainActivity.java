/*
 * Runs the search screen: a text field on top and one content area that switches between three
 * fragments, for history or hot words, suggestions for the current input, and results. Typing
 * drives the switch through a TextWatcher, showing suggestions and fetching them from the network,
 * while an emptied field returns to history. A search started by the confirm button, the
 * keyboard's search action, an auto-search launch or a SearchItem event records the keyword
 * through addHistory, which also posts a SearchAction event, and then shows the results fragment.
 * Suggestion, SearchItem and SoftInput events travel over EventBus, registered in prepare and
 * unregistered in onDestroy. A presenter request at start may replace the fallback keyword used
 * when the field is left blank.
 */
package com.oblefen.zhongtui.user.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.base.mvpframe.BaseMVPActivity;
import com.oblefen.zhongtui.user.search.api.SearchAccessor;
import com.oblefen.zhongtui.user.search.api.SearchApi;
import com.oblefen.zhongtui.user.search.control.SearchDefaultControl;
import com.oblefen.zhongtui.user.search.fragment.SearchAssociationalWordFragment;
import com.oblefen.zhongtui.user.search.fragment.SearchDetailFragment;
import com.oblefen.zhongtui.user.search.fragment.SearchHistoryOrHotFragment;
import com.oblefen.zhongtui.user.search.model.SearchDefaultModel;
import com.oblefen.zhongtui.user.search.model.SearchItem;
import com.oblefen.zhongtui.user.search.model.eventbus.SearchAction;
import com.oblefen.zhongtui.user.search.model.eventbus.SearchAssociationalWord;
import com.oblefen.zhongtui.user.search.model.eventbus.SoftInput;
import com.oblefen.zhongtui.user.search.parse.ParseSearchUtil;
import com.oblefen.zhongtui.user.search.presenter.SearchDefaultPresenter;
import com.oblefen.zhongtui.user.utils.KeyBoardUtil;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;
import com.obtavel.permissions.PermissionsStatusListener;
import com.obtavel.permissions.util.PermissionsUtil;

import flyn.Eyes;
import flyn.SpecialBarFontUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchMainActivity extends BaseMVPActivity<SearchDefaultPresenter, SearchDefaultModel> implements SearchDefaultControl.View, View.OnClickListener {

    /**
     * Kept so startSearchTask can tell whether a search is still running and ignore repeated
     * requests.
     */
    private SearchTask searchTask;
    /**
     * Intent extra whose value becomes the field's hint and the fallback term for a blank search.
     */
    public static final String DEFAULT_SEARCH_KEYWORD = "default_search_keyword";
    /**
     * Intent extra; when true the activity searches for the default keyword as soon as its views
     * are set up.
     */
    public static final String AUTO_SEARCH = "auto_search";

    // 标签：搜索历史 / 联想词 / 结果
    private String[] mInteractiobIndex = {"搜索历史", "搜索联想词", "搜索结果"};
    /**
     * Position of the fragment now shown; starting at -1 means the first showFragment(0) is never
     * skipped. Positions 0, 1 and 2 must match both the tag array above and the cases in
     * instantFragment.
     */
    private int mCurrentFragment = -1;

    public AutoCompleteTextView searchContent;
    private TextView searchConfirm;
    private ImageView searchBack;
    private Button clearButton;
    private TextView searchCancel;
    /**
     * Fallback term for clickSearch when the field is blank; set from the intent and possibly
     * replaced by the presenter's reply.
     */
    private String defaultKey;
    private PermissionsUtil permissionsUtil;
    /**
     * Last searched keyword, trimmed; read by SearchTask and by instantFragment when it creates
     * the results fragment.
     */
    private String searchStr;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_main_layout);
        // Order matters: initView may already run an auto search, and it does so before
        // initListener attaches the TextWatcher, so setting the field's text there neither
        // switches to suggestions nor requests them.
        prepare();
        initView();
        initListener();
        requestData();
    }

    private void prepare() {
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.white));
        SpecialBarFontUtils.setStatusBarDarkIcon(this, true);
        // EventBus rejects registering the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        clearButton = (Button) findViewById(R.id.search_clear);
        searchContent = (AutoCompleteTextView) findViewById(R.id.auto_tv_search_content);
        searchCancel = (TextView) findViewById(R.id.search_cancel);
        searchConfirm = (TextView) findViewById(R.id.search_confirm);
        searchBack = (ImageView) findViewById(R.id.search_back);

        // History is shown before the intent is read, so an auto search below replaces it with
        // results once its task finishes.
        showFragment(0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        if (getIntent() != null) {
            defaultKey = getIntent().getStringExtra(DEFAULT_SEARCH_KEYWORD);
            if (!TextUtils.isEmpty(defaultKey)) {
                searchContent.setHint(defaultKey);
            }
            // AUTO_SEARCH is only put into the intent together with a non-empty keyword, so
            // clickSearch here finds the field empty and falls back to defaultKey; the keyboard is
            // hidden first so it stays down over the results.
            if (getIntent().getBooleanExtra(AUTO_SEARCH, false)) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                hideSoftInput();
                clickSearch();
            }
        }
    }

    private void initListener() {
        searchCancel.setOnClickListener(this);
        searchBack.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchConfirm.setOnClickListener(this);
        searchContent.addTextChangedListener(new InputTextWatcher());

        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInput();
                    clickSearch();
                }
                // Returning false leaves the action unconsumed, so the framework's default
                // handling still runs after the search starts.
                return false;
            }
        });
    }

    /**
     * Runs on the main thread: setting the text goes through the TextWatcher, briefly showing
     * suggestions and sending a request, then searchStr is set before showFragment(2) so a newly
     * created results fragment gets it, and the item is recorded with its own attribute rather
     * than SearchApi.getTab().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchInfo(SearchItem searchItem) {
        searchContent.setText(searchItem.getKeywords());
        searchContent.setSelection(searchContent.length());
        searchStr = searchContent.getText().toString().trim();
        hideSoftInput();
        showFragment(2);
        addHistory(searchItem);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideSoftInput(SoftInput softInput) {
        if (softInput != null && softInput.isHidden()) {
            hideSoftInput();
        } else {
            showSoftInput();
        }
    }


    /**
     * Used both from the SearchItem handler on the main thread and from SearchTask on a background
     * thread.
     */
    private void addHistory(SearchItem item) {
        SearchApi.addHistory(SearchMainActivity.this, item);
        EventBus.getDefault().post(new SearchAction(item.getKeywords(), item.getAttribute()));
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void onRequestError() {
    }

    @Override
    public void onRequestStart() {
    }


    @Override
    public void onDestroy() {
        // Unregistered before super so no EventBus event is delivered to the activity once it is
        // destroyed; permissionsUtil exists only if startScanCodeActivity created it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (permissionsUtil != null) {
            permissionsUtil.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Hides the keyboard for every way of closing, including the back and cancel clicks,
        // before the window goes away.
        KeyBoardUtil.hiddenKeyBoard(SearchMainActivity.this, searchContent);
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);

    }

    private void getAutoCompleteData(String searchString) {
        try {
            // Encoding turns, for example, a space into '+' and non-ASCII text into
            // percent-escaped UTF-8 bytes; if it throws, the raw string is used unchanged.
            searchString = URLEncoder.encode(searchString, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The suggestions event carries this encoded form, not the text as typed.
        final String finalSearchString = searchString;
        // The map step parses the response body into a map, or keeps an empty one when the body is
        // null, and the result is then handled on the main thread.
        NetContent.httpGetRX(SearchAccessor.getAutoCompleteListString(searchString), new Parameter()).map(new Function<String, HashMap>() {
            @Override
            public HashMap apply(String resultContent) throws Exception {
                HashMap data = new HashMap();
                if (resultContent != null) {
                    data = ParseSearchUtil.parserAutoCompleteKeys(resultContent);
                }
                return data;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HashMap>() {
            @Override
            public void accept(HashMap result) throws Exception {
                // An event is posted only when the map holds a non-empty "keyword" list; an empty
                // result, or any error, which the second consumer swallows, leaves the suggestions
                // fragment as it was.
                if (result != null && result.size() > 0) {
                    ArrayList keys = (ArrayList) result.get("keyword");
                    if (keys != null && keys.size() > 0) {
                        SearchAssociationalWord associationalWord = new SearchAssociationalWord(keys, finalSearchString);
                        EventBus.getDefault().post(associationalWord);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_back:
                finish();
                break;
            case R.id.search_cancel:
                finish();
                break;
            case R.id.search_clear:
                // Blank text is left alone; otherwise setText("") runs the TextWatcher, which
                // returns to history and hides this button, and the keyboard is shown again for
                // new input.
                if (!TextUtils.isEmpty(searchContent.getText().toString().trim())) {
                    searchContent.setText("");
                    KeyBoardUtil.showKeyBoard(SearchMainActivity.this, searchContent);
                }
                break;
            case R.id.search_confirm:
                hideSoftInput();
                clickSearch();
                break;
        }
    }

    private class InputTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Length is tested on the raw text, so whitespace alone counts as input and shows
            // suggestions, while clickSearch trims it and treats it as blank.
            if (s.toString().length() == 0) {
                clearButton.setVisibility(View.INVISIBLE);
                clearButton.setBackgroundResource(R.drawable.search_scan);
                showFragment(0);
            } else {
                clearButton.setVisibility(View.VISIBLE);
                clearButton.setBackgroundResource(R.drawable.search_clear);
                showFragment(1);
                // One request is sent per text change, so each keystroke produces a network call.
                getAutoCompleteData(s.toString());
            }
        }
    }

    private void startScanCodeActivity() {
        permissionsUtil = new PermissionsUtil(this, new PermissionsStatusListener() {
            @Override
            public void permissionSuccessful(String msg) {
            }

            @Override
            public void permissionFail(String msg) {

            }
        });
        permissionsUtil.checkCameraPermissions();
    }

    /**
     * Chooses the term: the trimmed text if not blank; else defaultKey, which is also written into
     * the field; else a toast and no search. For example a blank field with default key "shoes"
     * searches "shoes".
     */
    private void clickSearch() {
        searchStr = searchContent.getText().toString().trim();
        if (TextUtils.isEmpty(searchStr)) {
            if (TextUtils.isEmpty(defaultKey)) {
                searchContent.setText("");
                Toast.makeText(this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            searchStr = defaultKey;
            // Once the listeners are attached, writing the fallback into the field runs the
            // TextWatcher, briefly showing suggestions before the task switches to results.
            searchContent.setText(searchStr);
            searchContent.setSelection(searchContent.length());
            startSearchTask();
        } else {
            startSearchTask();
        }
    }

    private void startSearchTask() {
        // While a previous task is running, new requests are dropped rather than queued; a
        // finished task is replaced by a fresh one, since an AsyncTask instance can execute only
        // once.
        if (searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }
        hideSoftInput();
        searchTask = new SearchTask();
        searchTask.execute(1, false);
    }

    class SearchTask extends AsyncTask<Object, Void, List> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected List doInBackground(Object... params) {
            // Runs on a background thread, so saving the history and posting SearchAction happen
            // off the main thread; the tab is whatever SearchApi.getTab() returns at that moment.
            addHistory(new SearchItem(searchStr, SearchApi.getTab()));
            return null;
        }

        @Override
        protected void onPostExecute(List hotWordList) {
            // Back on the main thread: shows the results fragment, which receives searchStr only
            // if it is created by this call.
            showFragment(2);
            super.onPostExecute(hotWordList);
        }
    }

    /**
     * Any position other than 0 to 2 yields null, so callers must stay in that range.
     * SearchDetailFragment gets searchStr only here at creation; once it exists showFragment
     * reuses it, so later keywords are not passed to it through this method.
     */
    public Fragment instantFragment(int position) {
        switch (position) {
            case 0:
                return SearchHistoryOrHotFragment.newInstance();
            case 1:
                return SearchAssociationalWordFragment.newInstance();
            case 2:
                return SearchDetailFragment.newInstance(searchStr);
        }
        return null;
    }

    private void hideSoftInput() {
        KeyBoardUtil.hiddenKeyBoard(SearchMainActivity.this, searchContent);
    }

    private void showSoftInput() {
        KeyBoardUtil.showKeyBoard(SearchMainActivity.this, searchContent);
    }

    /**
     * Does nothing when the position is already current. Otherwise each added tagged fragment is
     * hidden and the target is shown if already added, or added under its tag, so fragments are
     * kept rather than replaced between switches.
     */
    private void showFragment(int position) {
        if (mCurrentFragment == position) {
            return;
        }
        mCurrentFragment = position;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(mInteractiobIndex[position]);
        if (fragment == null) {
            fragment = instantFragment(position);
        }

        for (int i = 0; i < mInteractiobIndex.length; i++) {
            Fragment hideFragment = getSupportFragmentManager().findFragmentByTag(mInteractiobIndex[i]);
            if (hideFragment != null && hideFragment.isAdded()) {
                transaction.hide(hideFragment);
            }
        }

        if (fragment.isAdded()) {
            mCurrentFragment = position;
            transaction.show(fragment);
        } else {
            transaction.add(R.id.search_result_layout, fragment, mInteractiobIndex[position]);
        }
        try {
            // commitAllowingStateLoss lets the switch happen even after state has been saved, and
            // executePendingTransactions applies it at once so the next findFragmentByTag sees the
            // added fragment; any exception is only printed.
            transaction.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestData() {
        if (mPresenter != null) {
            mPresenter.getSearchDefaultData("");
        }
    }

    @Override
    public void showSearchDefaultEntity(HashMap data) {
        // Only a non-empty string under "data" is used; it replaces the hint and defaultKey, so a
        // later blank search uses this term instead of the one from the intent.
        if (data != null && data.size() > 0 && data.containsKey("data")) {
            String key = (String) data.get("data");
            if (!TextUtils.isEmpty(key)) {
                defaultKey = key;
                if (!TextUtils.isEmpty(defaultKey)) {
                    searchContent.setHint(defaultKey);
                }
            }
        }
    }

    /**
     * Opens the screen without searching; a non-empty keyword becomes the hint and the fallback
     * term.
     */
    public static void startSearchMainActivity(Context context, String searchContent) {
        startSearchMainActivity(context, searchContent, false);
    }

    public static void startSearchMainActivity(Context context, String searchContent, boolean isAutoSearch) {
        if (context == null) return;
        Intent intent = new Intent(context, SearchMainActivity.class);
        // Both extras are added only for a non-empty keyword, so auto search cannot be requested
        // without one.
        if (!TextUtils.isEmpty(searchContent)) {
            intent.putExtra(DEFAULT_SEARCH_KEYWORD, searchContent);
            intent.putExtra(AUTO_SEARCH, isAutoSearch);
        }
        context.startActivity(intent);
    }
}
