/*
 * Lets the user pick a car brand and then one of its types, and returns both to the calling
 * activity. Brand data is read once from a JSON asset into carBrandBean. The brand descriptions
 * are copied into mData in asset order, turned into SortModel entries with a pinyin-based section
 * letter, sorted, and shown in a sticky-header list with an index bar for jumping between letters.
 * Tapping a brand shows its types and records them, with the brand name, on carBrandTypeAdapter.
 * Tapping a type reads them back from there and finishes with result code 2.
 */
package com.obvoto.careasy.baselib.siwuperson.insurance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.siwuperson.insurance.adapter.CarBrandTypeAdapter;
import com.obvoto.careasy.baselib.siwuperson.insurance.adapter.SortModelAdapter;
import com.obvoto.careasy.baselib.siwuperson.insurance.bean.CarBrandBean;
import com.obvoto.careasy.baselib.siwuperson.insurance.bean.CharacterParser;
import com.obvoto.careasy.baselib.siwuperson.insurance.bean.PinyinComparator;
import com.obvoto.careasy.baselib.siwuperson.insurance.bean.SortModel;
import com.obvoto.careasy.baselib.view.indexview.IndexView;
import com.obvoto.careasy.baselib.view.stickylistview.StickyListHeadersListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择汽车品牌
 */
public class ChooseCarBrandActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, StickyListHeadersListView.LoadMoreListener,
		StickyListHeadersListView.HeaderClickListener {

	private IndexView indexView;
	private StickyListHeadersListView brandListView;
	private ListView typeListView;


	/**
	 * Brand rows sorted by pinyin; positions here do not follow asset order.
	 */
	private List<SortModel> sortModels;
	private CharacterParser characterParser;
	private SortModelAdapter brandAdapter;
	private CarBrandTypeAdapter carBrandTypeAdapter;
	/**
	 * Parsed asset content; null when reading the asset failed.
	 */
	private CarBrandBean carBrandBean;
	/**
	 * Brand descriptions in asset order, so index i matches getCarBrandAndTypeDTOList().get(i);
	 * onItemClick uses it to map a tapped name back to its types.
	 */
	private List<String> mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, which looks up views in it.
		setContentView(R.layout.choose_car);
		initIntent();
		initTitle();
		initViews();
	}

	private void initIntent() {
		Intent intent = getIntent();
	}

	private void initTitle() {
		new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.choose_brand));
	}

	private void initViews() {
		// The get(0) calls below expect at least one brand in the asset.
		carBrandBean = getCarBrandData();

		mData = new ArrayList<>();
		for (int i = 0; i < carBrandBean.getCarBrandAndTypeDTOList().size(); i++) {
			String description = carBrandBean.getCarBrandAndTypeDTOList().get(i).getDescription();
			mData.add(description);
		}

		characterParser = CharacterParser.getInstance();
		PinyinComparator pinyinComparator = new PinyinComparator();

		sortModels = buildSortModels(mData);

		// Sorting reorders sortModels, so a list position here no longer matches the same index in
		// getCarBrandAndTypeDTOList(); the brand click handler maps back through mData by name.
		Collections.sort(sortModels, pinyinComparator);
		brandAdapter = new SortModelAdapter(this, sortModels);
		// The type list starts with the first brand in asset order, which need not be the first
		// row of the sorted brand list.
		carBrandTypeAdapter = new CarBrandTypeAdapter(this, carBrandBean.getCarBrandAndTypeDTOList().get(0).getTypeList());
		carBrandTypeAdapter.setSelectedTypes(carBrandBean.getCarBrandAndTypeDTOList().get(0).getTypeList());
		carBrandTypeAdapter.setKeyword(carBrandBean.getCarBrandAndTypeDTOList().get(0).getDescription());

		brandListView = (StickyListHeadersListView) findViewById(R.id.left_listview);
		typeListView = (ListView) findViewById(R.id.right_listview);
		indexView = (IndexView) findViewById(R.id.indexView);

		typeListView.setOnItemClickListener(new TypeItemClickListener());
		brandListView.setAdapter(brandAdapter);
		typeListView.setAdapter(carBrandTypeAdapter);
		brandListView.setOnItemClickListener(this);
		brandListView.setOnHeaderClickListener(this);
		brandListView.setLoadingMoreListener(this);

		indexView.setOnIndexChangeListener(new IndexView.IndexChangeListener() {
			@Override
			public void onIndexChange(int hit, char index) {
				if (index == 'Z') {
					// 'Z' jumps to a fixed offset after the 'Y' section
					brandListView.setSelection(brandAdapter.getPositionForSection((int) 'Y') + 7);
				} else {
					// The letter is widened to its char code and passed as the section, matching
					// the (int) 'Y' call above.
					brandListView.setSelection(brandAdapter.getPositionForSection(index));
				}
			}
		});
	}

	/**
	 * Refreshes both adapters, then sets result code 2 with the "type" and "brand" extras and
	 * closes the screen.
	 */
	private void finishWithResult(String carType, String carBrand) {
		brandAdapter.notifyDataSetChanged();
		carBrandTypeAdapter.notifyDataSetChanged();
		Intent intent = new Intent();
		intent.putExtra("type", carType);
		intent.putExtra("brand", carBrand);
		setResult(2, intent);
		finish();
	}

	/**
	 * Builds one row per name, keyed by the first pinyin letter. For example, a pinyin starting
	 * with "b" files under "B", and one starting with a digit files under "#". Each pinyin must be
	 * non-empty, or substring(0, 1) throws.
	 */
	private List<SortModel> buildSortModels(List<String> mData) {
		List<SortModel> sortModels = new ArrayList<>();
		int count = mData.size();
		for (int i = 0; i < count; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(mData.get(i));
			String pinyin = characterParser.getSelling(mData.get(i));
			sortModel.setPinyin(pinyin);
			String sortString = pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetter(sortString.toUpperCase());
			} else {
				sortModel.setSortLetter("#");
			}
			sortModels.add(sortModel);
		}

		return sortModels;
	}

	/**
	 * Joins the asset's lines with no separator, which keeps JSON valid because line breaks are
	 * only whitespace there. Returns null after an IOException.
	 */
	private CarBrandBean getCarBrandData() {
		try {
			InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open("carbrand.txt"));
			BufferedReader bufferReader = new BufferedReader(inputReader);
			String line;
			StringBuilder stringBuilder = new StringBuilder();
			while ((line = bufferReader.readLine()) != null) {
				stringBuilder.append(line);
			}
			bufferReader.close();
			inputReader.close();
			Gson gson = new Gson();
			return gson.fromJson(stringBuilder.toString(), CarBrandBean.class);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The position is in sorted order. It goes to a name through brandAdapter, then to asset order
	 * through mData.indexOf, which returns the first match if two brands share a description.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		carBrandTypeAdapter.notifyDataSetChanged();
		String brandName = ((SortModel) brandAdapter.getItem(position)).getName();
		// Looks up types by the tapped brand's index in asset order, so name and types describe
		// the same brand.
		List<CarBrandBean.CarBrandAndTypeDTOListBean.TypeListBean> typeListBeanList = carBrandBean.getCarBrandAndTypeDTOList().get(mData.indexOf(brandName)).getTypeList();
		// A brand without a type list ends the screen at once with an empty type.
		if (typeListBeanList == null) {
			ToastHelper.getInstance().showBottomToast(this, "该品牌下暂无具体车型");
			finishWithResult("", brandName);
			finish();

			return;
		}

		// The new adapter only displays the types. carBrandTypeAdapter keeps them, with the name,
		// for TypeItemClickListener to read.
		CarBrandTypeAdapter adapter = new CarBrandTypeAdapter(ChooseCarBrandActivity.this, typeListBeanList);
		typeListView.setAdapter(adapter);
		carBrandTypeAdapter.setSelectedTypes(typeListBeanList);
		carBrandTypeAdapter.setKeyword(brandName);
	}

	/**
	 * 车型的点击事件
	 */
	private class TypeItemClickListener implements AdapterView.OnItemClickListener {
		/**
		 * The position indexes the last recorded type list. When that list is null, the type is
		 * returned as "".
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			brandAdapter.notifyDataSetChanged();
			// types and keyword start out as those of the initially shown brand, and change when a
			// brand row is tapped.
			List<CarBrandBean.CarBrandAndTypeDTOListBean.TypeListBean> types = carBrandTypeAdapter.getSelectedTypes();
			String keyword = carBrandTypeAdapter.getKeyword();
			String carType = "";
			if (types != null) carType = types.get(position).getDescription();
			finishWithResult(carType, keyword);
		}
	}

	/**
	 * No-op; the interface requires it.
	 */
	@Override
	public void onLoadMore() {
	}

	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {

	}

}
