/*
 * Shows the user's name and avatar, logs the user out, and replaces the avatar. The avatar change
 * is a chain of steps: setHeadPortrait opens a dialog that starts the camera or the gallery for a
 * result. onActivityResult turns the chosen image into a 460 by 460 thumbnail in
 * KeepData.headPortrait and opens ShearHeadPortrait. When this screen resumes, getHeadPorstait
 * picks up any bytes left in KeepData.croppedHeadPortrait, writes them to a file with
 * saveBitMapToFile, and uploads that file on a background thread. The static KeepData fields carry
 * the image between the screens, and strImgPath carries the picture path from the camera step to
 * its result.
 */
package com.zalvomex.huipin.activity.userDetails.oneselfActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.activity.UserSet.shearHeadPortrait.ShearHeadPortrait;
import com.zalvomex.huipin.http.LecoOkHttpUtil;
import com.zalvomex.huipin.tools.CircleImageView;
import com.zalvomex.huipin.tools.ToolClass;
import com.zalvomex.huipin.tools.crashHandler.CrashHandler;
import com.zalvomex.huipin.tools.keepData.KeepData;
import com.zalvomex.huipin.tools.sharedPreferences.Shared;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OneselfDatumActivity extends Activity implements OnClickListener{
	/**用户头像*/
	private CircleImageView userimage;
	/**用户名字*/
	private TextView name;
	/**
	 * The name is fixed once per activity instance from the current time in milliseconds. Every
	 * avatar saved from this instance reuses the same file, and the save overwrites it.
	 */
	private String headportraitname = "head"+System.currentTimeMillis()+".png";
	/**获取图片本地路径*/
	private String headportraitPath;
	/**文件路径*/
	private String strImgPath;
	/**拍照图片文件*/
	private File mPhotoFile = null;
	/**拍照*/
	private final int REQUEST_CODE_CAMERA = 1004;
	/**选择图片*/
	private final int REQUEST_CODE_PICK = 1005;
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onselfdatum);//布局
		// The translucent bar flags need API 19 (KitKat) or later.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		CrashHandler crashHandler = CrashHandler.getInstance();
		//注册crashHandler
		crashHandler.init(getApplicationContext());
		initView();//初始化控件
	}
	/**
	 * 初始化控件
	 */
	private void initView(){
		userimage = (CircleImageView) findViewById(R.id.id_image_one);//用户头像
		name = (TextView) findViewById(R.id.id_tools_tv_name);//用户名称
		TextView overLogin = (TextView) findViewById(R.id.id_tools_tv_overLogin);//注销登录
		overLogin.setOnClickListener(this);
		RelativeLayout rlImage = (RelativeLayout) findViewById(R.id.id_tools_rl_one);//设置用户头像
		rlImage.setOnClickListener(this);
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		//返回
		imageBack.setOnClickListener(this);
		//获取用户头像，名称
		getUserMessage();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.id_back:
			OneselfDatumActivity.this.finish();
			break;
		//注销登录
		case R.id.id_tools_tv_overLogin:
			// Logging out stores empty strings for the token fields but keeps the current
			// username, then closes the screen.
			Shared.interfce().savaToken(OneselfDatumActivity.this, "","", getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("username", ""), "");
			OneselfDatumActivity.this.finish();
			break;
		//设置用户头像
		case R.id.id_tools_rl_one:
			setHeadPortrait();
			break;
		}
	}
	/**
	 * 获取用户头像，用户名称
	 */
	private void getUserMessage(){
		Intent intent = getIntent();
		if (intent!=null) {
			// Each extra is optional. A missing name or photo leaves the layout's default text or
			// image in place.
			if (intent.getStringExtra("name")!=null) {
				name.setText(intent.getStringExtra("name"));
			}
			if (intent.getStringExtra("photo")!=null) {
				// fit() makes Picasso scale the image to the measured size of the circular view.
				Picasso.with(OneselfDatumActivity.this).load(intent.getStringExtra("photo")).fit().into(userimage);
			}
		}
	}
	/**
	 * Returns the absolute path of the saved image, or null if the context or bitmap is null, the
	 * file name is empty, or any exception occurs. The file goes in a MyFile folder on external
	 * storage when it is mounted, and in the app's internal files directory otherwise. If the file
	 * already exists and isCover is false, nothing is written but the path is still returned.
	 */
	public static String saveBitMapToFile(Context context, String fileName, Bitmap bp, boolean isCover) {
		 
		String fileDstPath = null; //目标文件的所存放位置
        if (null == context || null == bp) {
            return fileDstPath;
        }
        if (TextUtils.isEmpty(fileName)) {
            return fileDstPath;
        }
        FileOutputStream fOut = null;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {	
            	//判断，是否有SD卡
                fileDstPath = Environment
                        .getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "MyFile" + File.separator + fileName;

                /* 检查目标文件路径是否已存在 */
                File homeDir = new File(Environment
                        .getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "MyFile" + File.separator);
                
                if (!homeDir.exists()) {
                    homeDir.mkdirs();
                }
            } else {
                fileDstPath = context.getFilesDir().getAbsolutePath()
                         + File.separator + "MyFile" + File.separator + fileName;
                /* 检查目标文件路径是否已存在 */
                File homeDir = new File(context.getFilesDir().getAbsolutePath()
                        + File.separator + "MyFile" + File.separator);
                if (!homeDir.exists()) {
                    homeDir.mkdir();
                }
            }

            /* 指定存放位置构造目标文件对象 */
            File dstFile = new File(fileDstPath);

            /* 如果指定位置已存在指定的文件，则仅在覆盖式保存时保存到存放位置 */
            if (!dstFile.exists() || isCover) {
                // The old file is deleted first so the stream starts with an empty file.
                dstFile.delete();
                fOut = new FileOutputStream(dstFile);
                // Names ending in ".jpg" are saved as JPEG at quality 75. Every other name, such
                // as the ".png" avatar name, is saved as PNG, where the quality value has no
                // effect.
                if (fileName.endsWith(".jpg")) {
                    bp.compress(Bitmap.CompressFormat.JPEG, 75, fOut);
             	} 
			
				else {
	                
	                bp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
	            }
	            fOut.flush();
	            // The bitmap is recycled after it is written, so the caller must not draw it
	            // again. updataUserMessage decodes the file instead.
	            bp.recycle();
			}
        } catch (Exception e) {
            // A null path tells getHeadPorstait that there is no file to upload.
            fileDstPath = null;
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception ex) {
                }
            }
        }
        return fileDstPath;	
	}
	/**上传用户头像*/
	private void updataUserMessage(){
		// The multipart field is "photo". The map key is the local path and the value is the file
		// object.
		File headFile = new File(headportraitPath);
		Map<String, File> photoFiles = new HashMap<String, File>();
 		photoFiles.put(headportraitPath, headFile);
		LecoOkHttpUtil lecoOkHttpUtil = new LecoOkHttpUtil(OneselfDatumActivity.this);
		LecoOkHttpUtil.post().url("https://api.example/index.php/home/User/updateUserInfo").addParams("username", getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("username", "")).addFiles("photo", photoFiles).build()
		.execute(lecoOkHttpUtil, new StringCallback() {
			@Override
			public void onResponse(String response) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					if (jsonObject.optString("sta").equals("2")) {
						Toast.makeText(OneselfDatumActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
					}else if (jsonObject.optString("sta").equals("1")) {
						// The view shows the file that was just uploaded, decoded again from disk,
						// because the bitmap used to write it was recycled.
						userimage.setImageBitmap(BitmapFactory.decodeFile(headportraitPath));
						Toast.makeText(OneselfDatumActivity.this, "头像更改成功", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Call call, Exception e) {
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// onResume runs every time this screen comes back, including after the crop screen. This
		// is how a new crop result is noticed.
		getHeadPorstait();
	}
	private void getHeadPorstait() {
		if (KeepData.croppedHeadPortrait!=null) {
			byte[] headBytes = KeepData.croppedHeadPortrait;
			// The shared bytes are cleared before use so the same crop is not uploaded again on
			// the next resume.
			KeepData.croppedHeadPortrait =null;
			Bitmap bitmap = BitmapFactory.decodeByteArray(headBytes, 0, headBytes.length);
			// Bytes that do not decode to an image are dropped silently.
			if (bitmap!=null) {
				headportraitPath = saveBitMapToFile(OneselfDatumActivity.this, headportraitname, bitmap, true);
				//头像没能存下来(如无写入权限)时没有可上传的文件
				if (headportraitPath == null) {
					Toast.makeText(OneselfDatumActivity.this, "头像保存失败", Toast.LENGTH_SHORT).show();
					return;
				}
				new Thread(new Runnable() {	
					@Override
					public void run() {
						updataUserMessage();
					}
				}).start();
			}
		}
	}
	/**
	 * 打开设置头像
	 */
	private void setHeadPortrait(){
		AlertDialog.Builder builder=new AlertDialog.Builder(OneselfDatumActivity.this);
		final View view = View.inflate(OneselfDatumActivity.this, R.layout.dialogphoto, null);
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		dialog.show();
		Button album = (Button) view.findViewById(R.id.id_album);
		Button camera = (Button) view.findViewById(R.id.id_camera);
		Button cancel = (Button) view.findViewById(R.id.id_cancel);
		//拍照
		camera.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The camera writes its photo to the external storage root, so without mounted
				// storage the capture is refused.
				if (!Environment.getExternalStorageState().equals("mounted")) {
					Toast.makeText(OneselfDatumActivity.this, "未检测到SD卡，无法拍照", Toast.LENGTH_SHORT).show();
					return;
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// The file is named the literal IMG, an underscore, then the date and
							// time to the second, with ".jpg". It is created empty so the camera
							// can write into it through EXTRA_OUTPUT.
							strImgPath = getSDPath()+"/"+getPhotoFileName();
							mPhotoFile = new File(strImgPath);
							if (!mPhotoFile.exists()) {
								mPhotoFile.createNewFile();
							}
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
							// Request code 1004 sends the camera result to the REQUEST_CODE_CAMERA
							// branch of onActivityResult.
							startActivityForResult(intent, REQUEST_CODE_CAMERA);
							dialog.dismiss();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		/**从相片上传*/
		album.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Intent picIntent = new Intent(Intent.ACTION_PICK);
						picIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						// Request code 1005 sends the gallery result to the REQUEST_CODE_PICK
						// branch.
						startActivityForResult(picIntent, REQUEST_CODE_PICK);
						dialog.dismiss();
					}
				}).start();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	// SDCard根目录
	public String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals("mounted");
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();
		}
		return sdDir.toString();
	}
	// 获取拍照的图片名
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quotes make IMG appear as literal text instead of a pattern letter.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed camera and gallery results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CAMERA:
				if ("" != strImgPath) {
					// The thumbnail is passed to the crop screen through the static
					// KeepData.headPortrait, not through the Intent.
					Bitmap bitmap = ToolClass.getImageThumbnail(strImgPath, 460, 460);
					KeepData.headPortrait = bitmap;
					startActivity(new Intent(OneselfDatumActivity.this, ShearHeadPortrait.class));
				}
				break;
			case REQUEST_CODE_PICK:
				if (data != null) {
					Uri imageuri = data.getData();
					if (imageuri != null && imageuri.getScheme().compareTo("file") == 0) {
						strImgPath = imageuri.toString().replace("file://", "");
					} else if (imageuri != null) {
						String[] proj = { MediaStore.Images.Media.DATA };
						Cursor cursor = this.getContentResolver().query(imageuri, proj, null, null, null);
						if (cursor != null) {
							int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							if (cursor.moveToFirst()) {
								strImgPath = cursor.getString(column_index);
							}
							cursor.close();
						}
					}
					Bitmap bitmap = ToolClass.getImageThumbnail(strImgPath, 460, 460);
					KeepData.headPortrait = bitmap;
					startActivity(new Intent(OneselfDatumActivity.this, ShearHeadPortrait.class));
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only the superclass handling runs on a configuration change.
		super.onConfigurationChanged(newConfig);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// This ends the analytics session that onResume started.
		MobclickAgent.onPause(this);
	}
	
}
