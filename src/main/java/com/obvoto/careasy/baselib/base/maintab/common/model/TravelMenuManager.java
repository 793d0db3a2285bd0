/*
 * Builds and stores the car-travel menu for the current user. loadMenuList turns the parallel
 * title and icon arrays into menus, keeps those the stored permission flags allow, and records the
 * rest in hiddenMenus. onContextReady reads the flags from the shared "user_info_car" preferences
 * into authBean and calls refreshMenus to merge a cached layout saved under another version. It
 * then stores the flags and sets permissionsChanged when they differ from the saved copy.
 * applyMenus splits the permitted menus into common, more and hidden lists, keeping a cached
 * layout when one exists, and writes the model as JSON into a preferences file named after the
 * user id.
 */
package com.obvoto.careasy.baselib.base.maintab.common.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.baseadapter.bean.BaseMenu;
import com.obvoto.careasy.baselib.base.baseadapter.bean.TravelMenuAuthBean;
import com.obvoto.careasy.baselib.base.baseadapter.bean.WorkPlateMenuModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于管理公务用车的菜单
 */

public class TravelMenuManager extends MenuManager {
	/**
	 * Parallel to menuTitleResIds: loadMenuList pairs entry i of both arrays and uses i as the
	 * menu id, so both arrays must keep the same length and order. A title added without an icon
	 * makes iconResIds[i] throw ArrayIndexOutOfBoundsException.
	 */
	private static final int[] iconResIds = new int[]{//图标
			R.drawable.car_easy_transport_govern_ico,
			R.drawable.car_easy_transport_person_driving_ico,
			R.drawable.car_easy_transport_commuterbus_ico,
			R.drawable.car_easy_transport_driving_assis_ico,
			R.drawable.car_easy_transport_vocation_driving_ico,
			R.drawable.car_easy_transport_wanjia_ico,
			R.drawable.car_easy_transport_key_driving_ico,
			R.drawable.car_easy_transport_law_driving_ico,
			R.drawable.car_easy_transport_patrol_driving_ico,
			R.drawable.car_easy_transport_gps_map_ico,
			R.drawable.car_easy_transport_bus_ico,
			R.drawable.car_easy_chargingpile,
			R.drawable.car_easy_parkingcar_work,
			R.drawable.car_easy_wholedomain_driving_ico,
	};

	/**
	 * The order sets each menu's id and the default order in which applyMenus fills the common and
	 * more lists. loadMenuList picks the rule for each menu by its resolved string, not by its
	 * position.
	 */
	public static final int[] menuTitleResIds = new int[]{
			R.string.menu_gongwu_travel,//公务用车
			R.string.menu_personal_travel,//个人用车
			R.string.menu_tsbanche,//通勤用车
			R.string.menu_travel_helper,//出差助手
			R.string.menu_holiday_travel,//假日用车
			R.string.menu_fu_pin,
			R.string.menu_one_key_travel,//一键出行
			R.string.menu_one_key_law,//执法车
			R.string.menu_one_key_patrol,//巡访车
			R.string.menu_one_key_navi,//导航地图
			R.string.menu_bus,//班车信息
			R.string.menu_charging_pile,//充电管理
			R.string.menu_parking,//泊车管理
			R.string.global_travel//全局出行
	};

	/**
	 * Permission flags filled in onContextReady. loadMenuList reads it without a null check, so it
	 * must be set before refreshMenus or loadMenuList runs.
	 */
	private TravelMenuAuthBean authBean;
	//因权限不满足而不显示的菜单
	private Map<String, BaseMenu> hiddenMenus = new HashMap<>();

	/**
	 * Returns the permission bean last saved for this user, or null when none has been stored.
	 */
	@Override
	public Object getConfig() {
		return initCarBusinessNames();
	}

	public TravelMenuManager(Context context) {
		super(context);
	}

	/**
	 * Each flag defaults to "NO" and the organ id to an empty string when absent. refreshMenus
	 * must run before saveAuthBean because it checks the previously saved bean's version. Once the
	 * new bean, stamped 4.6, is stored, later refreshes return early.
	 */
	@Override
	protected void onContextReady(Context context) {
		SharedPreferences preferences = CommonUtils.getSharedPreferences(context.getApplicationContext(), "user_info_car");
		// Loaded before anything is saved so that it can be compared with the new flags
		// afterwards.
		TravelMenuAuthBean saveBean = initCarBusinessNames();
		String isCanFuPin = preferences.getString("isCanFuPin", "NO");
		String isLawDriver = preferences.getString("isLawDriver", "NO");
		String isHasPatrolCheckCar = preferences.getString("isHasPatrolCheckCar", "NO");
		String holidaysCarReportPermission = preferences.getString("holidaysCarReportPermission", "NO");
		String showCommuterBusSwitch = preferences.getString("showCommuterBusSwitch", "NO");
		String oneKeyTripOutSwitch = preferences.getString("oneKeyTripOutSwitch", "NO");
		String isHidesPersonalTravelFunctions = preferences.getString("isHidesPersonalTravelFunctions", "NO");
		String organId = preferences.getString("organid", "");
		String globalTripServiceCenter = preferences.getString("globalTripServiceCenter", "NO");
		String globalTripRent = preferences.getString("globalTripRent", "NO");
		authBean = new TravelMenuAuthBean();
		authBean.setIsCanFuPin(isCanFuPin);
		authBean.setIsLawDriver(isLawDriver);
		authBean.setIsHasPatrolCheckCar(isHasPatrolCheckCar);
		authBean.setHolidaysCarReportPermission(holidaysCarReportPermission);
		authBean.setShowCommuterBusSwitch(showCommuterBusSwitch);
		authBean.setOneKeyTripOutSwitch(oneKeyTripOutSwitch);
		authBean.setIsHidesPersonalTravelFunctions(isHidesPersonalTravelFunctions);
		authBean.setOrganId(organId);
		authBean.setGlobalTripRent(globalTripRent);
		authBean.setGlobalTripServiceCenter(globalTripServiceCenter);
		// refreshMenus compares against this tag. A saved bean with any other version triggers a
		// merge of the cached menu layout.
		authBean.setVersion("4.6");

		//需要根据返回的权限值进行处理
		refreshMenus();//根据最新的权限进行数据刷新。

		// This relies on TravelMenuAuthBean.equals comparing every field, version included. When
		// no bean was saved, saveBean is null, equals is false, and the current permissions are
		// stored with permissionsChanged set to true.
		if (authBean.equals(saveBean)){
			permissionsChanged = false;//需要使用原始的布局,还是需要根据本地缓存进行改变
		} else {
			saveAuthBean(authBean);
			permissionsChanged = true;
		}
	}

	/**
	 * Opens a per-user file named after the userid stored in "user_info_car", so each account
	 * keeps its own permissions and layout.
	 */
	@Override
	public SharedPreferences getPreferences() {
		SharedPreferences preferences = CommonUtils.getSharedPreferences(context.getApplicationContext(), "user_info_car");
		String userId = preferences.getString("userid", "");
		return context.getSharedPreferences(userId, Context.MODE_PRIVATE);
	}

	/**
	 * Parses the JSON under "travel_auth" and returns null when nothing is stored. A null result
	 * makes refreshMenus return without merging.
	 */
	public TravelMenuAuthBean initCarBusinessNames() {
		SharedPreferences preferences = getPreferences();
		String content = preferences.getString("travel_auth", "");
		if (TextUtils.isEmpty(content)) {
			return null;
		}

		Gson gson = new Gson();
		return gson.fromJson(content, TravelMenuAuthBean.class);
	}

	/**
	 * Stored as JSON under "travel_auth". apply writes to disk in the background, but later reads
	 * from the same preferences see the value at once.
	 */
	public void saveAuthBean(TravelMenuAuthBean authBean){
		Gson gson = new Gson();
		String json = gson.toJson(authBean);
		SharedPreferences preferences = getPreferences();
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("travel_auth", json);
		edit.apply();
	}

	/**
	 * Splits the permitted menus in mins into common, more and hidden lists and stores the result.
	 * With a cached layout the user's hidden and more choices are kept; otherwise a default layout
	 * is built. loadLocalMenuModel may point menuModel at the cached object, so the removals below
	 * change that object before menuModel is replaced.
	 */
	@Override
	protected void applyMenus(List mins) {
		//更进展示学情调整界面的显示位置
		WorkPlateMenuModel menuModel_local = loadLocalMenuModel();
		List<BaseMenu> moreList = new ArrayList<>();
		List<BaseMenu> commonList = new ArrayList<>();
		List<BaseMenu> hidenList = new ArrayList<>();
		if (menuModel_local != null) {
			// At most two entries go into the common area. Official-vehicle and personal travel
			// are taken when present. Commuter bus is taken only for admins. Travel helper
			// is taken for everyone. Each is pulled out of the cached more-list so it is not
			// shown twice, and skipped if the user has hidden it.
			for (BaseMenu baseMenu : (List<BaseMenu>) mins) {
				// Checked before each item. Once two entries are common, the remaining candidates
				// stay in the cached more-list and are kept there.
				if (commonList.size() >= 2) {
					break;
				}
				if (context.getString(R.string.menu_gongwu_travel).equals(baseMenu.getName())
						|| context.getString(R.string.menu_personal_travel).equals(baseMenu.getName())) {
					if (menuModel_local.getMoreList() != null) {
						// Removed even when the user hid it, so a hidden entry ends up only in the
						// hidden list and is not re-added by the merge at the end.
						menuModel_local.getMoreList().remove(baseMenu);
					}
					if (menuModel_local.getHidenList() != null && menuModel_local.getHidenList().contains(baseMenu)) {
						continue;
					}
					commonList.add(baseMenu);
					continue;
				}

				if (context.getString(R.string.menu_tsbanche).equals(baseMenu.getName())) {
					// Non-admins skip this block. Their commuter bus cannot match the
					// travel-helper check, so it stays in the more-list.
					if (CommonUtils.isLoggedInAsAdmin()) {
						if (menuModel_local.getMoreList() != null) {
							if (menuModel_local.getMoreList().contains(baseMenu)) {
								menuModel_local.getMoreList().remove(baseMenu);
							}
						}
						if (menuModel_local.getHidenList() != null) {
							if (menuModel_local.getHidenList().contains(baseMenu)) {
								continue;
							}
						}
						commonList.add(baseMenu);
						continue;
					}
				}

				if (context.getString(R.string.menu_travel_helper).equals(baseMenu.getName())) {
					if (menuModel_local.getMoreList() != null) {
						if (menuModel_local.getMoreList().contains(baseMenu)) {
							menuModel_local.getMoreList().remove(baseMenu);
						}
					}
					if (menuModel_local.getHidenList() != null) {
						if (menuModel_local.getHidenList().contains(baseMenu)) {
							continue;
						}
					}
					commonList.add(baseMenu);
				}

			}
			if (menuModel_local.getCommonList() != null) {
				menuModel_local.getCommonList().clear();
				menuModel_local.getCommonList().addAll(commonList);
			}
			// Entries hidden for lack of permission are dropped. If access returns later, such a
			// menu is not in this list, so the merge below appends it to the more-list.
			if (menuModel_local.getHidenList() != null) {
				for (BaseMenu baseMenu : menuModel_local.getHidenList()) {//跳过因权限不显示的菜单
					if (hiddenMenus.containsValue(baseMenu)) {
						continue;
					}
					hidenList.add(baseMenu);
				}
			}
			if (menuModel_local.getMoreList() != null) {
				for (BaseMenu baseMenu : menuModel_local.getMoreList()) {//跳过因权限不显示的菜单
					if (hiddenMenus.containsValue(baseMenu)) {
						continue;
					}
					moreList.add(baseMenu);
				}
			}
			// Any permitted menu not yet placed, such as a newly granted one, is appended to the
			// more-list. For example, mins [A,B,C,D] with common [A,B], cached more [D] and no
			// hidden entries gives more [D,C]. contains and remove here use BaseMenu.equals.
			List<BaseMenu> menus = new ArrayList<>();
			menus.addAll(mins);
			menus.removeAll(commonList);
			menus.removeAll(hidenList);
			for (BaseMenu baseMenu : menus) {
				if (!moreList.contains(baseMenu)) {
					moreList.add(baseMenu);
				}
			}
			// A new model replaces menuModel and is written to the cache. authList keeps the full
			// permitted list mins.
			menuModel = new WorkPlateMenuModel();
			menuModel.setAuthList(mins);
			menuModel.setCommonList(commonList);
			menuModel.setMoreList(moreList);
			menuModel.setHidenList(hidenList);
			applyMenuModel(menuModel);
		} else {//本地没有menuModel
			//根据需求展示常用服务的显示布局
			int i = 0;
			int j = 0;
			for (BaseMenu baseMenu : (List<BaseMenu>) mins) {
				if (commonList.size() < 2) {
					if (context.getString(R.string.menu_gongwu_travel).equals(baseMenu.getName())) {
						baseMenu.setPosition(j++);
						commonList.add(baseMenu);
						continue;
					}

					if (context.getString(R.string.menu_personal_travel).equals(baseMenu.getName())) {
						baseMenu.setPosition(j++);
						commonList.add(baseMenu);
						continue;
					}
					// For non-admins the commuter bus falls through to the more-list.
					if (context.getString(R.string.menu_tsbanche).equals(baseMenu.getName())) {
						if (CommonUtils.isLoggedInAsAdmin()) {
							baseMenu.setPosition(j++);
							commonList.add(baseMenu);
							continue;
						}
					}
					if (context.getString(R.string.menu_travel_helper).equals(baseMenu.getName())) {
						baseMenu.setPosition(j++);
						commonList.add(baseMenu);
						continue;
					}
					baseMenu.setPosition(i++);
					moreList.add(baseMenu);
				} else {
					baseMenu.setPosition(i++);
					moreList.add(baseMenu);
				}

			}
			menuModel = new WorkPlateMenuModel();
			menuModel.setAuthList(mins);
			menuModel.setCommonList(commonList);
			menuModel.setMoreList(moreList);
			menuModel.setHidenList(hidenList);
			applyMenuModel(menuModel);
		}
	}

	/**
	 * Clears and refills hiddenMenus on each call, so it reflects only the latest authBean and
	 * login state. Each menu id equals its array index, and both icon names are the resource entry
	 * name of the same drawable.
	 */
	@Override
	protected List<BaseMenu> loadMenuList() {
		List<BaseMenu> combineMenu = new ArrayList<>();
		hiddenMenus.clear();
		for (int i = 0; i < menuTitleResIds.length; i++) {
			String menuName = context.getString(menuTitleResIds[i]);
			String iconName = context.getResources().getResourceEntryName(iconResIds[i]);
			String smallIconName = context.getResources().getResourceEntryName(iconResIds[i]);
			BaseMenu baseMenu = new BaseMenu(i, menuName, iconName, smallIconName);
			if (context.getString(R.string.menu_gongwu_travel).equals(menuName)) {
				combineMenu.add(baseMenu);
			} else if (context.getString(R.string.menu_personal_travel).equals(menuName)) {
				// Super admins see personal travel. Ordinary admins see it unless the hide flag is
				// "YES". Everyone else has it hidden.
				if (CommonUtils.isSuperAdmin()) {//超级管理员
					combineMenu.add(baseMenu);
				} else if (CommonUtils.isAdmin(context)) {//普通管理员
					//是否隐藏个人用车功能
					String showPersonCenter = authBean.getIsHidesPersonalTravelFunctions();
					if ("YES".equals(showPersonCenter)) {
						hiddenMenus.put(menuName, baseMenu);
					} else {
						combineMenu.add(baseMenu);
					}
				} else {
					hiddenMenus.put(menuName, baseMenu);
				}

			} else if (context.getString(R.string.menu_tsbanche).equals(menuName)) {
				//管理员登录,则直接显示
				if (CommonUtils.isLoggedInAsAdmin()) {
					combineMenu.add(baseMenu);
				} else {
					//权限为YES 加载该项
					String commuterbus = authBean.getShowCommuterBusSwitch();
					if ("YES".equals(commuterbus)) {
						combineMenu.add(baseMenu);
					} else {
						hiddenMenus.put(menuName, baseMenu);
					}
				}
			} else if (context.getString(R.string.menu_travel_helper).equals(menuName)) {
				combineMenu.add(baseMenu);
			} else if (context.getString(R.string.menu_holiday_travel).equals(menuName)) {
				//假日用车
				String holidaysCarReport = authBean.getHolidaysCarReportPermission();
				if ("YES".equals(holidaysCarReport)) {
					combineMenu.add(baseMenu);
				} else {
					hiddenMenus.put(menuName, baseMenu);
				}
			} else if (context.getString(R.string.menu_fu_pin).equals(menuName)) {
				String fupin = authBean.getIsCanFuPin();
				if ("YES".equals(fupin)) {
					combineMenu.add(baseMenu);
				} else {
					hiddenMenus.put(menuName, baseMenu);
				}
			} else if (context.getString(R.string.menu_one_key_travel).equals(menuName)) {
				//一键出行
				String oneKeyTripOutSwitch = authBean.getOneKeyTripOutSwitch();//获取返回字段
				String organId = authBean.getOrganId();
				// Reversed from the other flags: the menu shows only when the switch is exactly
				// "NO" and JsonUtils.isEmpty does not report the organ id as empty. With the
				// stored default "NO", the organ id alone decides.
				if (JsonUtils.isEmpty(organId) || !"NO".equals(oneKeyTripOutSwitch)) {
					hiddenMenus.put(menuName, baseMenu);
				} else {
					combineMenu.add(baseMenu);
				}
			} else if (context.getString(R.string.menu_one_key_law).equals(menuName)) {
				//执法车
				String lawDriver = authBean.getIsLawDriver();
				if ("YES".equals(lawDriver)) {
					combineMenu.add(baseMenu);
				} else {
					hiddenMenus.put(menuName, baseMenu);//隐藏
				}
			} else if (context.getString(R.string.menu_one_key_patrol).equals(menuName)) {
				//巡访车
				String patrolCheckCar = authBean.getIsHasPatrolCheckCar();
				if ("YES".equals(patrolCheckCar)) {
					combineMenu.add(baseMenu);
				} else {
					hiddenMenus.put(menuName, baseMenu);
				}
			} else if (context.getString(R.string.menu_one_key_navi).equals(menuName)) {
				combineMenu.add(baseMenu);
			} else if (context.getString(R.string.menu_bus).equals(menuName)) {//班车信息
				combineMenu.add(baseMenu);
			} else if (context.getString(R.string.menu_charging_pile).equals(menuName) &&
					CommonUtils.isAdmin(context)) {
				combineMenu.add(baseMenu);
			} else if (context.getString(R.string.menu_parking).equals(menuName) &&
					CommonUtils.isAdmin(context)) {
				combineMenu.add(baseMenu);
			} else if (context.getString(R.string.global_travel).equals(menuName)) {//全局出行
				// Shown when either global-trip permission is "YES".
				if ("YES".equals(authBean.getGlobalTripServiceCenter()) ||
						"YES".equals(authBean.getGlobalTripRent())) {
					combineMenu.add(baseMenu);
				}else {
					hiddenMenus.put(menuName, baseMenu);
				}
			} else {
				// Reached by charging pile and parking for non-admins, because their admin
				// condition fails, and by any title not matched above.
				hiddenMenus.put(menuName, baseMenu);
			}
		}
		// Only permitted menus are returned. applyMenus uses hiddenMenus to drop the others from
		// cached layouts.
		return combineMenu;
	}

	/**
	 * Overwrites the cached layout under "travel_menu_model" with the given model. Unlike
	 * saveMenus, it does not read or set the menuModel field.
	 */
	@Override
	protected void applyMenuModel(WorkPlateMenuModel menuModel) {
		Gson gson = new Gson();
		String json = gson.toJson(menuModel);
		SharedPreferences preferences = getPreferences();
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("travel_menu_model", json);
		edit.apply();
	}

	/**
	 * Stores the current menuModel under the same key as applyMenuModel, and does nothing before a
	 * model exists.
	 */
	@Override
	public void saveMenus() {
		if (menuModel == null)
			return;
		Gson gson = new Gson();
		String json = gson.toJson(menuModel);
		SharedPreferences preferences = getPreferences();
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("travel_menu_model", json);
		edit.apply();
	}

	@Override
	public WorkPlateMenuModel loadLocalMenuModel() {
		SharedPreferences preferences = getPreferences();
		String menusString = preferences.getString("travel_menu_model", "");
		if (TextUtils.isEmpty(menusString)) {
			return null;
		}
		Gson gson = new Gson();
		WorkPlateMenuModel localMenuModel = gson.fromJson(menusString, WorkPlateMenuModel.class);
		// When no model is held yet, menuModel becomes the object that is returned, so later edits
		// by the caller also change menuModel.
		if (menuModel == null) {
			if (localMenuModel != null) {
				menuModel = localMenuModel;
			} else {
				// Reached only if the JSON parses to null. It gives menuModel four empty lists.
				menuModel = new WorkPlateMenuModel();
				menuModel.setHidenList(new ArrayList<BaseMenu>());
				menuModel.setMoreList(new ArrayList<BaseMenu>());
				menuModel.setCommonList(new ArrayList<BaseMenu>());
				menuModel.setAuthList(new ArrayList<BaseMenu>());
			}
		} else {
			// Otherwise the cached lists are copied into the lists of the held model, which keeps
			// that object's identity.
			if (localMenuModel != null) {
				menuModel.getMoreList().clear();
				menuModel.getMoreList().addAll(localMenuModel.getMoreList());
				menuModel.getCommonList().clear();
				menuModel.getCommonList().addAll(localMenuModel.getCommonList());
				menuModel.getHidenList().clear();
				menuModel.getHidenList().addAll(localMenuModel.getHidenList());
				menuModel.getAuthList().clear();
				menuModel.getAuthList().addAll(localMenuModel.getAuthList());
			}
		}
		return localMenuModel;
	}

	/**
	 * 当缓存的菜单版本与当前版本不一致时，把当前的菜单合并到本地缓存中。
	 */
	@Override
	protected void refreshMenus() {
		// There is nothing to merge without a saved bean. A saved version of 4.6 means the cache
		// was already handled for the version that onContextReady stamps.
		TravelMenuAuthBean authBean1 = initCarBusinessNames();
		if (authBean1 == null) return;
		String version = authBean1.getVersion();
		if ("4.6".equals(version)) {
			return;
		}
		WorkPlateMenuModel localModel = loadLocalMenuModel();
		if (localModel != null) {
			// The current permitted menus. As a side effect, loadMenuList also rebuilds
			// hiddenMenus.
			List<BaseMenu> baseMenuList = loadMenuList();
			List<BaseMenu> authList = localModel.getAuthList();
			List<BaseMenu> moreList = localModel.getMoreList();
			List<BaseMenu> commonList = localModel.getCommonList();
			List<BaseMenu> hidenList = localModel.getHidenList();
			List<BaseMenu> needClearList = new ArrayList<>();
			if (authList != null && baseMenuList != null) {
				// Copies the icon names and otherName from each fresh menu onto its matching
				// cached entry in all four lists, so icon changes appear without resetting the
				// user's order.
				for (BaseMenu baseMenu : baseMenuList) {
					int authIndex = authList.indexOf(baseMenu);
					if (authIndex >= 0) {
						BaseMenu localAuthMenu = authList.get(authIndex);
						localAuthMenu.setIconName(baseMenu.getIconName());
						localAuthMenu.setSmallIconName(baseMenu.getSmallIconName());
						localAuthMenu.setOtherName(baseMenu.getOtherName());
					}
					if (moreList != null) {
						int moreIndex = moreList.indexOf(baseMenu);
						if (moreIndex >= 0) {
							BaseMenu localMoreMenu = moreList.get(moreIndex);
							localMoreMenu.setIconName(baseMenu.getIconName());
							localMoreMenu.setSmallIconName(baseMenu.getSmallIconName());
							localMoreMenu.setOtherName(baseMenu.getOtherName());
						}
					}
					if (commonList != null) {
						int commonIndex = commonList.indexOf(baseMenu);
						if (commonIndex >= 0) {
							BaseMenu commonMenu = commonList.get(commonIndex);
							commonMenu.setIconName(baseMenu.getIconName());
							commonMenu.setSmallIconName(baseMenu.getSmallIconName());
							commonMenu.setOtherName(baseMenu.getOtherName());
						}
					}
					if (hidenList != null) {
						int hidenIndex = hidenList.indexOf(baseMenu);
						if (hidenIndex >= 0) {
							BaseMenu hidenMenu = hidenList.get(hidenIndex);
							hidenMenu.setIconName(baseMenu.getIconName());
							hidenMenu.setSmallIconName(baseMenu.getSmallIconName());
							hidenMenu.setOtherName(baseMenu.getOtherName());
						}
					}
				}
				//把新增的数据放入本地缓存数据源中。
				List<BaseMenu> newAuthList = new ArrayList<>();
				// New menus go to the end of both authList and moreList. For example, cached auth
				// [A,B] against current [A,B,C] appends C to each.
				newAuthList.addAll(baseMenuList);
				newAuthList.removeAll(authList);
				authList.addAll(newAuthList);
				moreList.addAll(newAuthList);
				//获取需要删除的菜单集合
				for (BaseMenu localBaseMenu : authList) {
					// Collects menus that are cached but no longer permitted. For example, cached
					// [A,B,C] against current [A,C] collects B, which is then removed from every
					// list below.
					int indexOf = baseMenuList.indexOf(localBaseMenu);
					if (indexOf < 0) {
						needClearList.add(localBaseMenu);
					}
				}

				//从本地数据源中删除无用数据
				authList.removeAll(needClearList);
				for (BaseMenu baseMenu : needClearList) {
					if (moreList != null) {
						int index = moreList.indexOf(baseMenu);
						if (index >= 0) {
							moreList.remove(baseMenu);
						}
					}
					if (commonList != null) {
						int index = commonList.indexOf(baseMenu);
						if (index >= 0) {
							commonList.remove(baseMenu);
						}
					}
					if (hidenList != null) {
						int index = hidenList.indexOf(baseMenu);
						if (index >= 0) {
							hidenList.remove(baseMenu);
						}
					}
				}
			}
			// Only the cache is rewritten. menuModel changes only where loadLocalMenuModel made it
			// this same object.
			applyMenuModel(localModel);
		}
	}
}
