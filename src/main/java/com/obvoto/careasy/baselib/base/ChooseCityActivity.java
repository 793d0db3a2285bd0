/*
 * Lets the user pick a city in one of three ways: the stored current city, a hot-city grid, or an
 * alphabetised list with a letter index bar and a search box. The choice then either opens
 * ChooseShopNewActivity with the city id or is returned to the caller as name, id and stopover
 * sequence. onCreate reads the intent first and finds the list views before initCityListData loads
 * the address.txt asset. That load tags each city with the first pinyin letter of its name and
 * regroups the cities into cityList, A–Z then '#'. cityList is shared by the adapter, the title
 * decoration, the index and scroll listeners, and the current-city lookup.
 */
package com.obvoto.careasy.baselib.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.CityItemAdapter;
import com.obvoto.careasy.baselib.base.baseadapter.bean.LocalCityBean;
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
 * Acts as CityItemAdapter's click listener, so taps on list rows come back to onItemClick below.
 */
public class ChooseCityActivity extends BaseActivity implements CityItemAdapter.OnItemClickListener{
    private IndexView indexView;
    private RecyclerView cityRecyclerView;
    /**
     * Cities grouped by first letter in A–Z then '#' order. The index bar, the scroll listener and
     * onItemClick all look up rows by their position here.
     */
    private List<LocalCityBean> cityList = new ArrayList<>();
    /**
     * Working list of tagged cities. initCityListData removes each city once it has been grouped,
     * so the list is empty when the grouping finishes.
     */
    private List<LocalCityBean> cities = new ArrayList<>();
    /**
     * Chosen city name and id, set by whichever selection path the user takes and read by
     * setResultBack.
     */
    private String searchResultCity;
    private String searchResultId;
    private EditText searchEdit;
    private LinearLayoutManager mLayoutManager;
    /**
     * Set after an index-bar jump so that the next onScrolled call skips updating the index bar,
     * which would otherwise react to that programmatic scroll.
     */
    private boolean ignoreScroll = false;

    //热门城市所有城市名
    private String[] hotCities;
    private NoScrollGridView cityGrid;
    private ImageButton clearEdit;
    /**
     * Mode extra: the value "BeSpeakCar" forwards the choice to ChooseShopNewActivity, and any
     * other value, including null, returns it to the caller.
     */
    private String beSpeakCar;
    private CityItemAdapter cityItemAdapter;
    /**
     * Passed back unchanged in the result; it is -1 when the caller sent none.
     */
    private int stopoverSequence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_rent_zijia_choose_city);
        // The intent is read first so that beSpeakCar and stopoverSequence are set before any
        // handler reads them. initView must precede initCityListData, which configures
        // cityRecyclerView and indexView.
        initIntent();
        initTitle();
        initView();
        initCityListData();
        initCityViews();
        initCityGridView();
    }

    //接受上一个页面传过来的值
    private void initIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            beSpeakCar = intent.getStringExtra("BeSpeakCar");
            stopoverSequence = intent.getIntExtra("stopoverSequence",-1);
        }
    }

    private void initTitle() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.chooseCity));
    }

    private void initView(){
        indexView = (IndexView) findViewById(R.id.indexView);
        cityRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void addSearchListener() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //adapter中为我们实现了过滤器，直接拿来用就行
                if (cityItemAdapter!=null&&cityItemAdapter.getFilter()!=null) {
                    // Nothing happens at all while the adapter or its filter is absent. Otherwise
                    // the clear button is shown only while the field holds text.
                    cityItemAdapter.getFilter().filter(editable.toString());
                    if (editable.toString().length()>0){
                        clearEdit.setVisibility(View.VISIBLE);
                    }else {
                        clearEdit.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    private void initCityClickListener() {
        indexView.setOnIndexChangeListener(new IndexView.IndexChangeListener() {
            /*
            index 当前按下索引的位置
            s 当前按下的字母
             */
            @Override
            public void onIndexChanged(int index, char s) {
                //第一次出现该首字母的集合位置
                int firstPosition = -1;
                // Linear scan for the first city carrying the pressed letter; because cityList is
                // grouped, that row starts the letter's group. A letter with no cities leaves
                // firstPosition at -1 and the list does not move.
                for (int i = 0; i < cityList.size(); i++) {
                    if (cityList.get(i).getTag().equals(String.valueOf(s))) {
                        firstPosition = i;
                        break;
                    }
                }
                if (firstPosition != -1) {
                    //根据索引位置头一次出现的位置
                    mLayoutManager.scrollToPositionWithOffset(firstPosition+1 , 0);
                    // Raised after the jump so the onScrolled call it triggers doesn't overwrite
                    // the letter the user just pressed.
                    ignoreScroll = true;
                }
            }
        });

        cityRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Exactly one scroll callback is swallowed, and then the flag resets.
                if (ignoreScroll) {
                    ignoreScroll = false;
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //获取当前的第一个条目的位置
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Position 0 and NO_POSITION (-1) are excluded, so there is always a previous row
                // to compare against, and the index changes only at a group boundary. For example,
                // if rows 4 and 5 are tagged B and C, the bar switches to C when row 5 becomes the
                // first visible row.
                if (cityList.size() > firstVisibleItemPosition && firstVisibleItemPosition > 0) {
                    if (!cityList.get(firstVisibleItemPosition).getTag().equals(cityList.get(firstVisibleItemPosition-1).getTag())) {
                        indexView.setIndex(cityList.get(firstVisibleItemPosition).getTag());
                    }
                }
            }
        });
    }

    //修改主界面的城市名，在@返回值给主界面
    @Override
    public void onItemClick(View view, int position) {
            // Reads the entry one past the adapter position from cityList, storing both name and
            // id before the hot-city check.
            searchResultCity=cityList.get(position + 1).getCityName();
            searchResultId=cityList.get(position + 1).getCityId();
        // A row whose name equals the HotCity string is not a real city and returns nothing.
        if (searchResultCity.equals(getResources().getString(R.string.HotCity))) {
            return;
        }
        // Constant-first equals, so a missing extra falls through to the return path.
        if ("BeSpeakCar".equals(beSpeakCar)) {
            Intent intent=new Intent(ChooseCityActivity.this,ChooseShopNewActivity.class);
            intent.putExtra("cityId",searchResultId);
            startActivity(intent);
            finish();
        }else {
            setResultBack();
        }
    }

    /**
     * 选择状态返回
     */
    private void setResultBack(){
        // Result code 1 with the keys data, id and stopoverSequence; the caller's result handling
        // must use the same keys.
        Intent intent=new Intent();
        intent.putExtra("data",searchResultCity);
        intent.putExtra("id",searchResultId);
        intent.putExtra("stopoverSequence",stopoverSequence);
        setResult(1,intent);
        finish();
    }

    /**
     * 初始化城市列表
     */
    private void initCityListData() {
        try {
            // address.txt holds a JSON array of objects with cityId, cityName and district. Its
            // lines are joined without separators before parsing.
            InputStream is=getResources().getAssets().open("address.txt");
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);

            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            br.close();
            isr.close();
            String content = builder.toString().trim();

            List<LocalCityBean> list = new ArrayList<>();
            // A parse error is printed, and any entries read before it are kept.
            try {
                JSONArray jsonArray = new JSONArray(content);
                for (int i = 0; i < jsonArray.length(); i++) {
                    LocalCityBean localCityBean = new LocalCityBean();
                    JSONObject jsonObject =jsonArray.getJSONObject(i);
                    localCityBean.setCityId(jsonObject.getString("cityId"));
                    localCityBean.setCityName(jsonObject.getString("cityName"));
                    localCityBean.setDistrict(jsonObject.getString("district"));
                    list.add(localCityBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On an empty list the method returns early, so cityItemAdapter and mLayoutManager
            // stay null; the search watcher's null check allows for this.
            if (list.size() == 0) {
                return;
            }else {
                for (LocalCityBean bean : list) {
                    // The tag is the first pinyin letter of the city name and drives both grouping
                    // and index matching.
                    String s = String.valueOf(PinyinUtils.getFirstLetter(bean.getCityName()));
                    bean.setTag(s);
                    cities.add(bean);
                }
                List<LocalCityBean> listByFirstChar = new ArrayList<>();
                //按字母进行分组
                for (int i = 65; i <= 91; i++) {
                    // Codes 65–90 become 'A'–'Z' and 91 stands for '#', so the letter groups come
                    // first and '#' entries come last.
                    String s;
                    if (i < 91) {
                        s = String.valueOf((char) i);
                    } else {
                        s = String.valueOf('#');
                    }
                    //取出相同字母的的元素、
                    for (int j = 0; j < cities.size(); j++) {
                        // Appending in loop order keeps each group's cities in their file order.
                        if (cities.get(j).getTag().equals(s)) {
                            cityList.add(cities.get(j));
                            listByFirstChar.add(cities.get(j));
                        }
                    }
                    //从集合中去除元素
                    for (LocalCityBean city : listByFirstChar) {
                        // Grouped cities are removed after the scan rather than during it, so no
                        // indices shift while cities is being walked.
                        cities.remove(city);
                    }
                    listByFirstChar.clear();
                    //所有城市都已分组时
                    if (cities.size() == 0) {
                        //数据给adapter
                        cityItemAdapter = new CityItemAdapter(ChooseCityActivity.this,cityList,ChooseCityActivity.this);
                        //数据给控件
                        mLayoutManager = new LinearLayoutManager(ChooseCityActivity.this);
                        // The list is wired up only once every city has a group. If some tag
                        // matches none of A–Z or '#', cities never empties and this block does not
                        // run.
                        cityRecyclerView.setLayoutManager(mLayoutManager);
                        cityRecyclerView.addItemDecoration(new TitleCityItemDecoration(this, cityList));
                        cityRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
                        cityRecyclerView.setAdapter(cityItemAdapter);
                        // Listeners are attached only here, after mLayoutManager exists, because
                        // the index listener scrolls through it.
                        initCityClickListener();
                        // Stops the letter loop once nothing is left to group.
                        break;
                    }
                }
            }
        } catch(Exception e) {
            // A read or setup failure is printed, and the screen is left without a city list.
            e.printStackTrace();
        }
    }

    /**
     * 获取当前城市id
     */
    private void initCityViews(){
        searchEdit = (EditText) findViewById(R.id.search);
        clearEdit = (ImageButton) findViewById(R.id.search_clear);
        clearEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEdit.getText().clear();
            }
        });
        final TextView cityName = (TextView) findViewById(R.id.city);
        // The current city comes from the key city in the user_info_car preferences. It is empty
        // when unset, and the label then shows only the prefix.
        SharedPreferences sp= CommonUtils.getSharedPreferences(this, "user_info_car");
        final String chooseCity=sp.getString("city","");
        searchResultCity=chooseCity;
        cityName.setText(getResources().getString(R.string.locaCity)+chooseCity);
        cityName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchResultCity=chooseCity;
                for (LocalCityBean bean : cityList) {
                    // Takes the first list city whose name is contained in the stored name or
                    // equals it, so a stored name with extra characters around a list name still
                    // matches. If none match, searchResultId keeps its earlier value.
                    if (searchResultCity.contains(bean.getCityName()) || bean.getCityName().equals(searchResultCity)) {
                        searchResultId = bean.getCityId();
                        break;
                    }
                }
                if ("BeSpeakCar".equals(beSpeakCar)) {
                    Intent intent=new Intent(ChooseCityActivity.this,ChooseShopNewActivity.class);
                    intent.putExtra("cityId", searchResultId);
                    startActivity(intent);
                    finish();
                }else {
                    setResultBack();
                }
            }
        });

        // Attached only after searchEdit and clearEdit are looked up, because the watcher uses
        // both.
        addSearchListener();

    }

    /**
     * 热门城市
     */
    private void initCityGridView() {
        hotCities = ApiUrls.cityNames;
        // cityNames and cityOrganCodes are parallel arrays: the tapped position indexes both, so
        // they must share length and order.
        final String []cityOrganCodes = ApiUrls.cityOrganCodes;
        HotCityAdapter adapter = new HotCityAdapter(this, hotCities);
        cityGrid = (NoScrollGridView) findViewById(R.id.city_grid_view);
        cityGrid.setAdapter(adapter);
        cityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Re-enables every grid cell and then disables the tapped one, so the disabled
                // state marks the current choice.
                for (int i = 0; i < hotCities.length; i++) {
                    cityGrid.getChildAt(i).setEnabled(true);
                }
                view.setEnabled(false);
                searchResultCity = hotCities[position];
                searchResultId = cityOrganCodes[position];
                if ("BeSpeakCar".equals(beSpeakCar)) {
                    Intent intent = new Intent(ChooseCityActivity.this,ChooseShopNewActivity.class);
                    intent.putExtra("cityId",searchResultId);
                    startActivity(intent);
                    finish();
                }else {
                    setResultBack();
                }
            }
        });
    }

    /**
     * 城市适配器
     */
    private static class HotCityAdapter extends BaseAdapter {

        private Context context;
        private String[] cities;

        private static class CityViewHolder {
            private TextView cityText;
        }

        /**
         * Keeps the given array, which getCount, getItem and getView all read by position.
         */
        private HotCityAdapter(Context context, String[] cities) {
            this.context = context;
            this.cities = cities;
        }

        @Override
        public int getCount() {
            return cities.length ;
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
            CityViewHolder holder;
            // A cell is inflated only when no recycled view is offered. Its TextView is kept in a
            // holder stored as the view tag, so reused cells skip findViewById.
            if (null == convertView) {
                holder = new CityViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_rent_hot_city_adapter,parent,false);
                holder.cityText = (TextView) convertView.findViewById(R.id.city);
                convertView.setTag(holder);
            } else {
                holder = (CityViewHolder) convertView.getTag();
            }
            holder.cityText.setText(cities[position]);
            return convertView;
        }
    }
}
