/*
 * Shows a city picker: an alphabetical city list read from a bundled JSON asset, a grid of fixed
 * hot cities, a search box that filters the list, and a letter index bar that jumps within it.
 * onCreate has to bind the recycler view before loadCityData builds the sorted cityList, creates
 * the list adapter and layout manager, and wires the index listeners; the search box and hot-city
 * grid are set up after that. A tapped list row, the located-city label and a hot-city cell each
 * write the shared selectedCityName and, where found, selectedCityId. When the caller passed
 * "BeSpeakCar", a pick opens ChooseShopNewActivity with the city id and closes this screen;
 * otherwise returnResult hands the name, id and stop sequence back to the caller.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ChooseShopNewActivity;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.CityItemAdapter;
import com.obvoto.careasy.baselib.base.baseadapter.bean.LocalCityBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.recyclerviewdecoration.DividerItemDecoration;
import com.obvoto.careasy.baselib.library.utils.recyclerviewdecoration.TitleCityItemDecoration;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.indexview.IndexView;
import com.obvoto.careasy.baselib.view.indexview.PinyinUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择城市的页面，分热点城市和城市列表，可搜索、可根据字母排序以便查找
 */
public class PickUpChooseCityActivity extends BaseActivity implements CityItemAdapter.OnItemClickListener {

    private CityItemAdapter cityAdapter;
    private NoScrollGridView cityGridView;
    private String[] hotCities;
    private String fromType;//来自哪个界面

    private int stopoverSequence;//站点序号

    private EditText searchEdit;
    private ImageButton clearButton;
    private IndexView indexView;
    private RecyclerView cityRecyclerView;
    /**
     * Shared by all three pick paths and read by returnResult. The name starts as the stored user
     * city; the id starts null and is only overwritten, never reset, between picks.
     */
    private String selectedCityName,selectedCityId;
    private List<LocalCityBean> cityList = new ArrayList<>();//所有城市列表
    /**
     * Holds tagged cities during the letter sort. Each letter's matches are removed, so afterwards
     * it keeps only cities whose tag is none of A to Z or '#', and those never reach cityList.
     */
    private List<LocalCityBean> pendingCityList = new ArrayList<>();//暂存城市数据的列表
    private LinearLayoutManager layoutManager;
    /**
     * The index bar sets this just before its scroll. The next onScrolled call then skips once and
     * does not move the index highlight, and that call clears the flag again.
     */
    private boolean programmaticScroll = false;//是否是有代码导致的滑动，所有滑动包括用户触摸屏幕的滑动以及代码导致的滑动

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_rent_zijia_choose_city);

        readIntentExtras();

        setupTitleBar();
        // Must run before loadCityData, which uses cityRecyclerView. loadCityData in turn creates
        // the cityAdapter that the search watcher, set up next, depends on.
        bindViews();

        // 地址选择
        loadCityData();

        setupSearchAndCityViews();
        // 热点城市
        setupHotCityGrid();
    }

    private void readIntentExtras(){
        Intent intent = getIntent();
        if(null != intent) {
            // The extra keyed "BeSpeakCar" carries the caller type. Only the value equal to that
            // same literal switches picks to opening the shop screen.
            fromType = intent.getStringExtra("BeSpeakCar");
            // Stays -1 when the extra is missing and is passed back unchanged in the result.
            stopoverSequence=intent.getIntExtra("stopoverSequence",-1);
        }
    }

    private void setupTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.chooseCity));
    }

    /**
     * 绑定页面控件
     */
    private void bindViews() {
        indexView = (IndexView) findViewById(R.id.indexView);
        cityRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    /**
     * 搜索框监听
     */
    private void setupSearchWatcher() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // cityAdapter stays null when the asset yields no cities, so typing then does
                // nothing, not even toggling the clear button.
                if (cityAdapter != null && cityAdapter.getFilter() != null) {
                    cityAdapter.getFilter().filter(editable.toString());
                    // The clear button shows only for non-empty text; INVISIBLE keeps its layout
                    // space.
                    if (editable.toString().length() > 0) {
                        clearButton.setVisibility(View.VISIBLE);
                    } else {
                        clearButton.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });
    }

    /**
     * 地址监听，包括indexView和recyclerView
     */
    private void setupIndexListeners() {
        indexView.setOnIndexChangeListener(new IndexView.IndexChangeListener() {
            @Override
            public void onIndexChange(int position, char c) {
                // A linear search for the first city with the touched letter. Because cityList is
                // grouped by letter, this is the group's start. A letter with no city leaves pos
                // at -1, and nothing scrolls.
                int pos = -1;
                for (int i = 0; i < cityList.size(); i++) {
                    if (cityList.get(i).getTag().equals(String.valueOf(c))) {
                        pos = i;
                        break;
                    }
                }
                if (pos != -1) {
                    // Scrolls to the row one past the cityList index. For example, a letter whose
                    // first city is at index 5 lands at adapter position 6, aligned to the top
                    // edge.
                    layoutManager.scrollToPositionWithOffset(pos + 1, 0);
                    programmaticScroll = true;//编程方式滑动，这样滑动recyclerView时可以不改变indexView的index
                }
            }
        });

        cityRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (programmaticScroll) {//如果不是用户滑动
                    programmaticScroll = false;
                } else {
                    // Unlike the index jump, the first visible adapter position is used directly
                    // as a cityList index, with no shift.
                    int firstPos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    // Position 0 and positions past the list are skipped. The highlight changes
                    // only when the top row's tag differs from the row before it; for example,
                    // with tags A,A,B, firstPos 2 sets B, while firstPos 1 leaves the index as it
                    // was.
                    if (cityList.size() > firstPos && firstPos > 0) {
                        boolean firstLetter = cityList.get(firstPos).getTag().equals(cityList.get(firstPos - 1).getTag());
                        if (!firstLetter)
                            indexView.setIndex(cityList.get(firstPos).getTag());
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // The row position is shifted by one before indexing cityList, so a tap at adapter
        // position 3 selects cityList entry 4.
        selectedCityName = cityList.get(position + 1).getCityName();
        selectedCityId=cityList.get(position+1).getCityId();
        if ("BeSpeakCar".equals(fromType)) {
            Intent intentTo = new Intent(PickUpChooseCityActivity.this, ChooseShopNewActivity.class);
            intentTo.putExtra("cityId", selectedCityId);
            startActivity(intentTo);
            finish();
        } else {
            // A pick whose name equals the HotCity string is ignored on this path: no result is
            // set and the screen stays open.
            if (!selectedCityName.equals(getResources().getString(R.string.HotCity))) {
                returnResult();
            }
        }
    }

    /**
     * 返回数据，包含所选城市名称、城市id和站点序号
     */
    private void returnResult() {
        //执行返回数据动作
        Intent backIntent = new Intent();
        backIntent.putExtra("data", selectedCityName);
        backIntent.putExtra("id", selectedCityId);
        backIntent.putExtra("stopoverSequence",stopoverSequence);
        // Uses result code 1 rather than RESULT_OK, which is -1, so a caller comparing against
        // RESULT_OK would not match.
        setResult(1, backIntent);
        finish();
    }

    /**
     * 加载城市数据
     */
    private void loadCityData() {
        try {
            //打开文件输入流
            InputStream inputStream = getResources().getAssets().open("cityCode.txt");
            // Reads the whole asset into one string, joining lines without separators. That is
            // enough for JSON, because its strings cannot hold raw line breaks.
            InputStreamReader streamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(streamReader);
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
            streamReader.close();
            String result = builder.toString().trim();
            List<LocalCityBean> tempList = new ArrayList<>();
            try {
                // Expects a top-level array of objects, each with string cityId and cityName. A
                // parse error keeps the cities read before it, since the inner catch only stops
                // the loop.
                JSONArray jsDatas = new JSONArray(result);
                //获取所有城市信息
                for (int i = 0; i < jsDatas.length(); i++) {
                    LocalCityBean cityBean = new LocalCityBean();
                    JSONObject jsData = jsDatas.getJSONObject(i);
                    cityBean.setCityId(jsData.getString("cityId"));
                    cityBean.setCityName(jsData.getString("cityName"));
                    tempList.add(cityBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (tempList.size() == 0) {//没有城市信息，返回
                return;
            }
            //处理数据，将字母加入到数据中
            for (LocalCityBean cityBean : tempList) {
                // The tag is the PinyinUtils initial of the city name. It is the key for the
                // letter sort and what the index bar and scroll listener compare.
                cityBean.setTag(String.valueOf(PinyinUtils.getInitial(cityBean.getCityName())));
                pendingCityList.add(cityBean);
            }
            //从A到Z筛选数据
            List<LocalCityBean> cityBeans = new ArrayList<>();
            // Runs up to 27 rounds: A through Z, then '#' in place of the code after 'Z'. Each
            // round appends that letter's cities in asset order; for example, tags B,#,A,B give
            // A,B,B,#.
            for (int i = (int) 'A'; i <= (int) 'Z' + 1; i++) {
                String curLetter;
                if (i < (int) 'Z' + 1) {
                    curLetter = String.valueOf((char) i);
                } else {
                    curLetter = String.valueOf('#');
                }
                for (int j = 0; j < pendingCityList.size(); j++) {
                    if (pendingCityList.get(j).getTag().equals(curLetter)) {
                        cityList.add(pendingCityList.get(j));
                        cityBeans.add(pendingCityList.get(j));
                    }
                }
                // Matches are removed after the scan rather than during it, so the index loop over
                // pendingCityList does not skip entries.
                for (LocalCityBean cityBean : cityBeans) {
                    pendingCityList.remove(cityBean);
                }
                cityBeans.clear();
                // Stops early once every city has been placed.
                if (pendingCityList.size() == 0)
                    break;
            }
            //将数据放入adapter中并加载
            cityAdapter = new CityItemAdapter(this, cityList, this);
            layoutManager = new LinearLayoutManager(this);
            cityRecyclerView.setLayoutManager(layoutManager);
            cityRecyclerView.addItemDecoration(new TitleCityItemDecoration(this, cityList));
            cityRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));//每项分隔线
            cityRecyclerView.setAdapter(cityAdapter);
            // The index listeners need layoutManager, so they are attached only here, after it
            // exists. With no cities they are never attached.
            setupIndexListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupSearchAndCityViews() {
        searchEdit = (EditText) findViewById(R.id.search);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged with an empty string, which resets the
                // filter and hides this button.
                searchEdit.getText().clear();
            }
        });
        final TextView tvCurCity = (TextView) findViewById(R.id.city);
        // Falls back to an empty string when no city was stored.
        final String userCity = CommonUtils.getPreferences(PickUpChooseCityActivity.this, "user_info_car").getString("city", "");
        selectedCityName = userCity;
        // The label is hidden, yet its text and click handler are still set below.
        tvCurCity.setVisibility(View.GONE);// 隐藏定位城市

        tvCurCity.setText(getResources().getString(R.string.locaCity) + userCity);
        tvCurCity.setOnClickListener(new View.OnClickListener() {//定位到定位的城市
            @Override
            public void onClick(View v) {
                selectedCityName = userCity;
                for (LocalCityBean bean : cityList) {
                    // Takes the first city whose name is contained in the stored city text or
                    // equals it. If none matches, selectedCityId keeps whatever it held before,
                    // which is null at first.
                    if (selectedCityName.contains(bean.getCityName()) || bean.getCityName().equals(selectedCityName)) {
                        selectedCityId = bean.getCityId();
                        break;
                    }
                }
                if ("BeSpeakCar".equals(fromType)) {
                    Intent intent0 = new Intent(PickUpChooseCityActivity.this, ChooseShopNewActivity.class);
                    intent0.putExtra("cityId", selectedCityId);
                    startActivity(intent0);
                    finish();
                } else {
                    returnResult();
                }
            }
        });

        // 检测搜索框
        setupSearchWatcher();
    }

    /**
     * 热点城市
     */
    private void setupHotCityGrid() {
        // 可用机场
        hotCities = ApiUrls.airportCityNames;
        // Read in parallel with hotCities: the tapped grid position indexes both arrays, so their
        // entries must line up one for one.
        final String[] airportCodes = ApiUrls.airportCodes;

        // A local adapter for the grid, separate from the cityAdapter field used by the list and
        // the search.
        HotCityAdapter cityAdapter = new HotCityAdapter(this, hotCities);

        cityGridView = (NoScrollGridView) findViewById(R.id.city_grid_view);
        cityGridView.setAdapter(cityAdapter);
        cityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Re-enables the grid children up to the hot-city count, then disables the tapped
                // one so it shows as the current pick.
                for(int i=0;i<hotCities.length;i++){
                    cityGridView.getChildAt(i).setEnabled(true);
                }
                view.setEnabled(false);
                selectedCityName = hotCities[pos];
                selectedCityId = airportCodes[pos];
                if ("BeSpeakCar".equals(fromType)) {
                    Intent intent0 = new Intent(PickUpChooseCityActivity.this, ChooseShopNewActivity.class);
                    intent0.putExtra("cityId", selectedCityId);
                    startActivity(intent0);
                    finish();
                } else {
                    returnResult();
                }
            }
        });

    }

    /**
     * A plain adapter over the hot-city names; each item is the name string, and its id is just
     * its position.
     */
    private static class HotCityAdapter extends BaseAdapter {
        private Context context;
        private String[] cities;

        private HotCityAdapter(Context context, String[] cities) {
            this.context = context;
            this.cities = cities;
        }

        @Override
        public int getCount() {
            return cities.length;
        }

        @Override
        public Object getItem(int position) {
            return cities[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View view = null;
            // Inflates only when no recycled view is offered, and keeps the name TextView in a
            // holder set as the view's tag. Reused views then skip findViewById and only get new
            // text.
            if (null == convertView) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.car_easy_rent_hot_city_adapter, parent, false);
                viewHolder.nameView = (TextView) view.findViewById(R.id.city);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            viewHolder.nameView.setText(cities[position]);

            return view;
        }

        private static class ViewHolder {
            private TextView nameView;
        }
    }

}
