/*
 * Shows a profile head image from a source passed in the launching intent and offers a bottom
 * dialog to take a photo, pick one from the gallery, or save the shown image to the phone. A
 * camera result (request 1) or a gallery pick (request 2) is passed to a crop step (request 3)
 * that writes to one fixed output file. That file is then uploaded, and a successful reply reloads
 * the view and stores the returned picture URL in the "user_info_car" preferences. Request code 1
 * is also the code for the storage permission asked by the save option, and a grant for it resumes
 * that save.
 */
package com.obvoto.careasy.baselib.base.mysetting.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.chatui.ChatManager;
import com.obvoto.careasy.baselib.base.chatui.bean.UserApiModel;
import com.obvoto.careasy.baselib.base.mysetting.utils.SavePhotoUtils;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.PermissionHelper;
import com.obvoto.careasy.baselib.library.utils.ImageUtils;

import java.io.File;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * 头像预览页面
 */
public class HeadImagePreviewActivity extends BaseActivity implements View.OnClickListener{
	private ImageView backView, settingView, headView;
	private TextView actionBarTitle;

	private SharedPreferences userPrefs;
	private String saveDirPath;

	private String photoSourceId;
	private int selectPosition;
	private int selectX;
	private int selectY;
	private int selectWidth;
	private int selectHeight;

	SavePhotoUtils savePhotoUtils = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the base activity already has it, and the title feature is
		// requested before any content view exists, as the platform requires.
		statusBarColor = R.color.black;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_easy_head_image_preview_activity);
		// Must run before initViews, because initViews hands photoSourceId to Glide.
		parseIntent();
		initViews();
		bindClickListeners();
	}

	/**
	 * Reads extras only when both the intent and its extras bundle exist; absent ints default to 0
	 * and an absent source id stays null.
	 */
	private void parseIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				photoSourceId = bundle.getString("PHOTO_SOURCE_ID");
				selectPosition = intent.getIntExtra("PHOTO_SELECT_POSITION", 0);
				selectX = intent.getIntExtra("PHOTO_SELECT_X_TAG", 0);
				selectY = intent.getIntExtra("PHOTO_SELECT_Y_TAG", 0);
				selectWidth = intent.getIntExtra("PHOTO_SELECT_W_TAG", 0);
				selectHeight = intent.getIntExtra("PHOTO_SELECT_H_TAG", 0);
			}
		}
	}

	private void bindClickListeners() {

		backView.setOnClickListener(this);
		settingView.setOnClickListener(this);

	}

	private void initViews() {

		backView = (ImageView) findViewById(R.id.iv_back);
		settingView = (ImageView) findViewById(R.id.iv_setting);
		actionBarTitle = (TextView) findViewById(R.id.actionbar_title);
		headView = (ImageView) findViewById(R.id.iv_head);
		Glide.with(this)
				.load(photoSourceId)
				.placeholder(R.mipmap.car_easy_add_loading_icon)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.priority(Priority.IMMEDIATE)
				.into(headView);
		// The trailing separator lets later code append a file name; takePhoto builds its
		// directory from this path, and the camera branch of onActivityResult reaches the same
		// directory through ImageUtils.getImageDirPath().
		saveDirPath = ImageUtils.getImageDirPath() + File.separator;

	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.iv_back) {
			finish();

		} else if (i == R.id.iv_setting) {
			showChoiceDialog();

		}
	}

	/**
	 * Each tap on the setting icon builds a new dialog whose three options each dismiss it after
	 * starting their action.
	 */
	private void showChoiceDialog() {
		View root = View.inflate(this, R.layout.car_easy_choice_head_image, null);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(root);

		TextView tvPhotograph = (TextView) root.findViewById(R.id.Photograph);
		TextView tvSelectFromLocal = (TextView) root.findViewById(R.id.select_local_img);
		TextView tvSaveToPhone = (TextView) root.findViewById(R.id.save_to_phone);

		tvPhotograph.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera needs both storage and camera permission; on a grant takePhoto starts
				// the capture.
				PermissionHelper.requestPermissions2(HeadImagePreviewActivity.this, 1, new String[]{
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.CAMERA
				}, new PermissionHelper.PermissionCallback() {
					@Override
					public void onGranted() {
						takePhoto();
					}

					@Override
					public void onDenied() {
						showPermissionDeniedDialog();
					}
				});
				dialog.dismiss();
			}
		});

		tvSelectFromLocal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no mounted storage this returns before dismiss, so the dialog stays open
				// and nothing happens.
				if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					return;
				}
				PermissionHelper.requestPermissions2(HeadImagePreviewActivity.this, 1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						new PermissionHelper.PermissionCallback() {
							@Override
							public void onGranted() {
								pickFromGallery();
							}

							@Override
							public void onDenied() {
								showPermissionDeniedDialog();
							}
						});
				dialog.dismiss();
			}
		});
		tvSaveToPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// savePhoto declares ParseException; it is only printed here and the dialog still
				// closes.
				try {
					saveToPhone();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});

		dialog.show();
		// The window is set up after show(): full width, content height, anchored to the bottom
		// with a slide animation.
		Window window = dialog.getWindow();
		if (window != null) {
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			window.setBackgroundDrawableResource(R.drawable.car_easy_refueling_dialog_window_bg);
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.AnimationBottomDialog);

		}
	}

	//拍照获取图片
	private void takePhoto() {
		//执行拍照前，应该先判断SD卡是否存在
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			// The capture target is always head_photo.jpg in the image directory; an older copy is
			// deleted first so the camera writes a fresh file.
			File imageDirFile = new File(saveDirPath);
			if (!imageDirFile.exists()) {
				imageDirFile.mkdirs();
			}

			File fromFile = new File(imageDirFile, "head_photo.jpg");

			if (fromFile.exists()) {
				fromFile.delete();
			}

			// Request code 1 routes the camera result to the matching branch of onActivityResult,
			// which reopens the same file by name.
			ImageUtils.openCamera(this, fromFile, 1);

		} else {
			Log.e("main", "sdcard not exists");
		}
	}

	private void saveToPhone() throws ParseException {
		// From Android M on, storage access is a runtime permission; when it is missing the
		// request uses code 1 and the save happens later in onRequestPermissionsResult. Below M,
		// the save runs at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int checkCallPhonePermission = ContextCompat.checkSelfPermission(HeadImagePreviewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if(checkCallPhonePermission != PackageManager.PERMISSION_GRANTED){
				ActivityCompat.requestPermissions(HeadImagePreviewActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
			}else {
				//保存图片
				savePhotoUtils = new SavePhotoUtils(HeadImagePreviewActivity.this);
				savePhotoUtils.savePhoto(headView);
			}
		} else {
			//保存图片
			savePhotoUtils = new SavePhotoUtils(HeadImagePreviewActivity.this);
			savePhotoUtils.savePhoto(headView);
		}

	}

	private void pickFromGallery() {
		//用intent跳转到另一个相册程序执行
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// Request code 2 sends the chosen image's Uri to the crop step in onActivityResult.
		startActivityForResult(intent, 2);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A grant for code 1 is taken as leave to save the head image; a denial shows the reminder
		// dialog.
		if(requestCode == 1){
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				//已授予权限，保存图片
				savePhotoUtils = new SavePhotoUtils(HeadImagePreviewActivity.this);
				try {
					savePhotoUtils.savePhoto(headView);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				//未授予权限时执行
				showPermissionDeniedDialog();
			}
		}
	}

	private void showPermissionDeniedDialog() {
		// Both buttons only close the dialog; it cannot be dismissed by tapping outside.
		new AlertDialog.Builder(this)
				.setCancelable(false)
				.setTitle(getString(R.string.zkml_image_selector_reminder_title))
				.setMessage(getString(R.string.zkml_image_selector_reminder_content))
				.setNegativeButton(getString(R.string.zkml_image_selector_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})
				.setPositiveButton(getString(R.string.zkml_image_selector_confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every crop writes to this one path, and the branch for request 3 reads the same path
		// back, so the two must stay equal.
		File toFile = new File("/mnt/sdcard/tupian_out.jpg");

		// The gallery branch does not check resultCode; without a returned Uri there is nothing to
		// crop and it returns.
		if (requestCode == 2) {

			// 获得图片的uri
			Uri originalUri = null;
			if (data == null || data.getData() == null) {
				return;
			}
			originalUri = data.getData();

			ImageUtils.cropImage(this, originalUri, toFile, 3);

		} else if (requestCode == 1 && resultCode == RESULT_OK) {

			LogUtils.logLongInfo("HeadImagePreviewActivity", "onActivityResult: PHOTO_REQUEST_CAMERA");

			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				showToast(this.getString(R.string.nosdcard));
				return;
			}

			// Rebuilds the capture file from the same directory and name as takePhoto, then crops
			// it with request code 3.
			File fromFile = new File(ImageUtils.getImageDirPath(), "head_photo.jpg");

			Uri uri = ImageUtils.getUriForFile(this, fromFile);
			ImageUtils.cropImage(this, uri, toFile, 3);


		} else if (requestCode == 3 && resultCode == RESULT_OK) {

			LogUtils.logLongInfo("HeadImagePreviewActivity", "onActivityResult: PHOTO_REQUEST_CUT");

			try {

				// Converting through a file Uri yields the same path as toFile, so the cropped
				// image itself is uploaded.
				String path = Uri.fromFile(toFile).getPath();
				uploadHeadImage(new File(path));

			} catch (Exception e) {
				LogUtils.logErrorWithThrowable("HeadImagePreviewActivity", "onActivityResult: ", e);
			}
		} else if (requestCode ==4) {
			// Request 4 carries an image path in the "path" extra; an empty path or the literal
			// text "null" leaves the view unchanged.
			if (data!=null){
				String path =data.getStringExtra("path");
				Log.d("hb path",path);
				if(!TextUtils.isEmpty(path)&&!"null".equals(path)){
					Glide.with(this)
							.load(path)
							.placeholder(R.mipmap.car_easy_menu_img_about_normal)
							.error(R.mipmap.car_easy_menu_img_about_normal)
							.diskCacheStrategy(DiskCacheStrategy.SOURCE)
							.priority(Priority.IMMEDIATE)
							.into(headView);
				}
			}

		}
	}

	/**
	 * 上传头像
	 */
	private void uploadHeadImage(File photoFile) {
		// The user id comes from the "user_info_car" preferences and is sent as an empty string
		// when none is stored.
		userPrefs = CommonUtils.getSharedPreferences(this, "user_info_car");
		String userId = userPrefs.getString("userid", "");
		Map params = new HashMap<>();
		params.put("userId", userId);
		// A parameter that names a file is uploaded as that file.
		params.put("image", photoFile.getAbsolutePath());
		HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
		requestTask.setRequestType(0);
		requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
			@Override
			public void onResult(Map<String, Object> result, Map<String, String> error) {
				// Only a non-null result is handled; no message is shown when it is null.
				if (result != null) {
					try {
						String resultCode = (String) result.get("result");
						String message = (String) result.get("message");
						// "model" is only read on success, so a failure without it still
						// reaches the message toast.
						if ("success".equals(resultCode)) {
							Map model = JsonUtils.jsonToMap(result.get("model").toString());
							String picUrl = model.get("path").toString();
							// The view is reloaded only when the returned path is neither empty
							// nor the text "null".
							if(!TextUtils.isEmpty(picUrl)&&!TextUtils.equals("null",picUrl)) {
								Glide.with(HeadImagePreviewActivity.this)
										.load(picUrl)
										.placeholder(R.mipmap.car_easy_menu_img_about_normal)
										.error(R.mipmap.car_easy_menu_img_about_normal)
										.diskCacheStrategy(DiskCacheStrategy.SOURCE)
										.priority(Priority.IMMEDIATE)
										.into(headView);
							}
							// The URL is stored under "pic" even when the view was not reloaded.
							// The user model is then read again and set back on the chat manager.
							HashMap<String,String> map = new HashMap<String, String>();
							map.put("pic",picUrl);
							CommonUtils.saveToSharedPreferences(HeadImagePreviewActivity.this,map,"user_info_car");
							UserApiModel curUserApiModel = ChatManager.getInstance().getUserModel(HeadImagePreviewActivity.this);
							ChatManager.getInstance().setUserModel(curUserApiModel);
						}
						// The server message is shown on success and on failure alike.
						showToast(message);
					} catch (Exception e) {
						// A missing key, an unexpected type or bad JSON in the reply lands here
						// and is only logged, so no toast appears.
						LogUtils.logErrorWithThrowable("HeadImagePreviewActivity", "onActivityResult: ", e);
					}
				}
			}
		});
		requestTask.execute(ApiUrls.uploadHeadImageUrl, params);
	}

}
