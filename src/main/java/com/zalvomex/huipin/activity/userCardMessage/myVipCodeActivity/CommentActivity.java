/*
 * Lets a user write a comment about a shop, pick a score of one to five stars, attach up to three
 * photos from the camera or the gallery, and post everything in one upload. onCreate builds the
 * views and reads the shop and num IDs from the "data" extra, and onClick routes taps on the
 * registered views. The add label and each thumbnail open chooser dialogs that start a camera or
 * gallery activity. onActivityResult shrinks the returned image, records a file in fileList and
 * shows it in a slot picked by chooseImage. On submit, setCommentToNet uploads the files of the
 * visible slots on a worker thread and closes the screen when the reply's "sta" is "1".
 */
package com.zalvomex.huipin.activity.userCardMessage.myVipCodeActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.bean.MyCardData;
import com.zalvomex.huipin.http.HttpClient;
import com.zalvomex.huipin.http.RequestParams;
import com.zalvomex.huipin.tools.ToolClass;
import com.zalvomex.huipin.tools.crashHandler.CrashHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommentActivity extends Activity implements View.OnClickListener {

    /**
     * Score sent as "shopscore", kept as a string from "1" to "5"; it stays "4" if the user never
     * taps a star.
     */
    private String starCount = "4";
    private EditText userComment;
    private ImageView imageViewOne,imageViewTwo,imageViewThree;
    private ImageView starOne,starTwo,starThree,starFour,starFive;
    private String shopID;
    private String numID;
    /**
     * Target slot for the next returned photo: "0" means fill the first hidden slot, while "1",
     * "2" and "3" mean replace the photo in that slot. Cancel and delete in the dialogs put it
     * back to "0".
     */
    private String chooseImage="0";
    private TextView addImageView;
    /**
     * Always holds three entries, index 0 to 2 matching imageViewOne to imageViewThree, and all
     * start as null. Deleting a photo only hides its view and leaves its entry here, so the upload
     * picks files by slot visibility rather than by non-null entries.
     */
    private List<File> fileList = new ArrayList(Arrays.asList(new File[3]));//三个图片位置各自的文件
    private ProgressDialog dialog;
    /**
     * Camera target file, created before the camera starts; strImgPath holds its path and is also
     * overwritten with the chosen file's path on the gallery route.
     */
    private File mPhotoFile = null;
    private String strImgPath;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private final int REQUEST_CODE_CAMERA = 1004;
    private final int REQUEST_CODE_PICK = 1005;
    /**
     * Bumped before every save, so saved copies get distinct names: the first is "1" +
     * headportraitname, the second "2" + headportraitname.
     */
    private int imageCount = 0;
    /**
     * Built once per activity instance, so the same millisecond stamp is shared by every photo
     * saved on this screen, and imageCount is what keeps the names apart.
     */
    private String headportraitname = "head" + System.currentTimeMillis() + ".jpg";
    private String position;
    /**
     * Sets up the window and layout and wires the views; everything after this is driven by taps
     * and activity results.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status and navigation bars are requested only on API 19 and later, where
        // these flags exist.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        //log收集
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());

        setContentView(R.layout.activity_comment);
        // initView has to run after setContentView, because it looks up every view with
        // findViewById.
        initView();
    }

    private void initView() {
        // Read first; if the "data" extra is missing, shopID and numID stay null and are later put
        // into the request as they are.
        getShopId();
        addImageView = (TextView) findViewById(R.id.id_tools_tv_one);
        addImageView.setOnClickListener(this);

        ImageView back = (ImageView) findViewById(R.id.id_back);
        back.setOnClickListener(this);
        TextView comment= (TextView) findViewById(R.id.id_comment);
        comment.setOnClickListener(this);
        userComment = (EditText) findViewById(R.id.id_comment_message);
        imageViewOne = (ImageView) findViewById(R.id.id_tools_rl_one);
        imageViewTwo = (ImageView) findViewById(R.id.id_tools_rl_two);
        imageViewThree = (ImageView) findViewById(R.id.id_tools_rl_three);
        imageViewOne.setOnClickListener(this);
        imageViewTwo.setOnClickListener(this);
        imageViewThree.setOnClickListener(this);
        starOne = (ImageView) findViewById(R.id.id_tools_star_one);
        starTwo = (ImageView) findViewById(R.id.id_tools_star_two);
        starThree = (ImageView) findViewById(R.id.id_tools_star_three);
        starFour = (ImageView) findViewById(R.id.id_tools_star_four);
        starFive = (ImageView) findViewById(R.id.id_tools_star_five);


        starOne.setOnClickListener(this);
        starTwo.setOnClickListener(this);
        starThree.setOnClickListener(this);
        starFour.setOnClickListener(this);
        starFive.setOnClickListener(this);
    }

    /**
     * Pulls the shop and num IDs out of the serializable MyCardData passed as "data"; both are
     * sent with the comment.
     */
    private void getShopId() {
        Intent intent = getIntent();
        MyCardData data = (MyCardData) intent.getSerializableExtra("data");
        if(data!=null) {
            shopID = data.getShopid();
            numID = data.getNumid();
        }
    }

    /**
     * All taps registered in initView arrive here and are dispatched by view ID.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_back:
                finish();
                break;
            // The add label always asks for a new slot, so chooseImage is reset to "0" before the
            // chooser opens.
            case R.id.id_tools_tv_one:
                //添加图片
                chooseImage = "0";
                setAddImageView();
                break;
            // Tapping a shown thumbnail opens the replace-or-delete dialog for that slot and
            // records the slot number so a replacement lands in the same place.
            case R.id.id_tools_rl_one:
                //添加商家的环境图片
                chooseImage = "1";
                setImageDo(imageViewOne);
                break;
            case R.id.id_tools_rl_three:
                //添加商家的环境图片
                chooseImage = "3";
                setImageDo(imageViewThree);
                break;
            // Each star case sets starCount to N, gives the first N star views plxx and the rest
            // plxxk; for example, tapping the third star leaves three plxx and two plxxk.
            case R.id.id_tools_star_one:
                //一颗星
                starCount = "1";
                starOne.setImageResource(R.mipmap.plxx);
                starTwo.setImageResource(R.mipmap.plxxk);
                starThree.setImageResource(R.mipmap.plxxk);
                starFour.setImageResource(R.mipmap.plxxk);
                starFive.setImageResource(R.mipmap.plxxk);
                break;
            case R.id.id_tools_star_two:
                //两颗星
                starCount = "2";
                starOne.setImageResource(R.mipmap.plxx);
                starTwo.setImageResource(R.mipmap.plxx);
                starThree.setImageResource(R.mipmap.plxxk);
                starFour.setImageResource(R.mipmap.plxxk);
                starFive.setImageResource(R.mipmap.plxxk);
                break;
            case R.id.id_tools_star_three:
                //三颗星
                starCount = "3";
                starOne.setImageResource(R.mipmap.plxx);
                starTwo.setImageResource(R.mipmap.plxx);
                starThree.setImageResource(R.mipmap.plxx);
                starFour.setImageResource(R.mipmap.plxxk);
                starFive.setImageResource(R.mipmap.plxxk);
                break;
            case R.id.id_tools_star_four:
                //四颗星
                starCount = "4";
                starOne.setImageResource(R.mipmap.plxx);
                starTwo.setImageResource(R.mipmap.plxx);
                starThree.setImageResource(R.mipmap.plxx);
                starFour.setImageResource(R.mipmap.plxx);
                starFive.setImageResource(R.mipmap.plxxk);
                break;
            case R.id.id_tools_star_five:
                //五颗星
                starCount = "5";
                starOne.setImageResource(R.mipmap.plxx);
                starTwo.setImageResource(R.mipmap.plxx);
                starThree.setImageResource(R.mipmap.plxx);
                starFour.setImageResource(R.mipmap.plxx);
                starFive.setImageResource(R.mipmap.plxx);
                break;
            case R.id.id_tools_rl_two:
                //添加商家的环境图片
                chooseImage = "2";
                setImageDo(imageViewTwo);
                break;
            // The check compares against the empty string only, so text made of spaces is accepted
            // and submitted.
            case R.id.id_comment:
                //提交评论
                if(userComment.getText().toString().equals("")){
                    Toast.makeText(this, "给商家评价一下吧",Toast.LENGTH_SHORT).show();
                }else{
                    //提交评论给接口
                    setCommentData();
                }
                break;
        }
    }
    /**
     * 提交评论
     * */
    private void setCommentData() {
        //展示dialog
        dialog = new ProgressDialog(CommentActivity.this);
        dialog.setTitle("提示");
        dialog.setMessage("正在发布评论...");
        dialog.show();
        // The upload runs on a new thread so the UI thread is not blocked; the progress dialog is
        // stored in the field first so the response callback can dismiss it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                setCommentToNet();
            }
        }).start();
    }

    /**
     * Builds the upload list by slot visibility in the order One, Two, Three. For example, with
     * slot two deleted and slots one and three shown, fileArray becomes fileList[0] then
     * fileList[2].
     */
    private void setCommentToNet() {
         //需要上传的图片
        List<File> files=new ArrayList<>();
        if(imageViewOne.getVisibility()==View.VISIBLE) {
            files.add(fileList.get(0));
        }
        if(imageViewTwo.getVisibility()==View.VISIBLE) {
            files.add(fileList.get(1));
        }
        if(imageViewThree.getVisibility()==View.VISIBLE) {
            files.add(fileList.get(2));
        }
        File[] fileArray = new File[files.size()];
        Map<String,File> map = new HashMap<>();
        Log.d("CommentActivity","files.size():"+files.size());
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            fileArray[i] = files.get(i);
            Log.d("CommentActivity","file.name="+file.getName());
            map.put(file.getName(),file);
        }



        // Token and username both come from the "tokenConfig" preferences and fall back to the
        // empty string when not stored.
        Log.e("submitComment",getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("username", ""));
        Log.e("submitComment1",shopID);
        Log.e("submitComment2",userComment.getText().toString());

            HttpClient httpClient = new HttpClient();
            RequestParams requestParams = new RequestParams();
            // Every comment post uses rtype "2" together with the user, shop, text, num ID and
            // star score.
            requestParams.put("rtype", "2");
            requestParams.put("token", getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("token", ""));
            requestParams.put("username", getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("username", ""));
            requestParams.put("shopid", shopID);
            requestParams.put("commentmsg", userComment.getText().toString());
            requestParams.put("numid", numID);
            requestParams.put("shopscore", starCount);
            // Text fields and the selected image files go out in one request through postImage;
            // the listener receives the raw reply body as a string.
            httpClient.postImage("https://shop.example/index.php/home/User/submitComment", requestParams, fileArray,
                    new HttpClient.OnResponseListener() {
                @Override
                public void onResponse(String result) {
                    Log.d("CommentActivity","评论返回："+result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Success needs "sta" to equal "1"; optString yields an empty string when
                        // the key is absent, so a missing key counts as failure.
                        if(jsonObject.optString("sta").equals("1")){
                            Toast.makeText(CommentActivity.this, "评论成功",Toast.LENGTH_SHORT).show();
                            // The dialog is dismissed before finish so it does not outlive the
                            // closing activity.
                            dialog.dismiss();
                            finish();
                        }else{
                            Toast.makeText(CommentActivity.this, "评论失败",Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("CommentActivity","评论返回："+result);
                        Toast.makeText(CommentActivity.this, "评论失败",Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                }
            });

    }

    /**
     * @desc 点击某一张图片
     */
    private void setImageDo(final ImageView doImageView) {
        //弹出对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog_imagechoose layout reuses the button IDs id_album, id_camera and id_cancel,
        // but here the id_album button deletes the photo and the id_camera button replaces it.
        final View dialogView = View.inflate(this, R.layout.dialog_imagechoose, null);

        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();

        Button delete = (Button) dialogView.findViewById(R.id.id_album);
        Button change = (Button) dialogView.findViewById(R.id.id_camera);
        Button cancel = (Button) dialogView.findViewById(R.id.id_cancel);
        //点击更换图片
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // chooseImage still holds this slot's number, so the photo picked next overwrites
               // this slot instead of filling a new one.
               setAddImageView();
                dialog.dismiss();
            }
        });

        //点击删除图片
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the slot frees room for a new photo, so the add label is shown again; the
                // stale fileList entry is skipped by the upload because the slot is no longer
                // visible.
                addImageView.setVisibility(View.VISIBLE);
                doImageView.setVisibility(View.GONE);
                dialog.dismiss();
                chooseImage="0";
            }
        });
        //点击取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling resets the target so a later add fills the first free slot.
                dialog.dismiss();
                chooseImage="0";
            }
        });
    }
    /**
     * Camera-or-gallery chooser, used both for adding (chooseImage "0") and for replacing a slot
     * (chooseImage "1" to "3"); the result comes back through onActivityResult.
     */
    private void setAddImageView() {
//弹出对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View dialogView = View.inflate(this, R.layout.dialogphoto, null);

        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();

        Button album = (Button) dialogView.findViewById(R.id.id_album);
        Button camera = (Button) dialogView.findViewById(R.id.id_camera);
        Button cancel = (Button) dialogView.findViewById(R.id.id_cancel);
        //点击摄像头的点击事件
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera writes into a file on external storage, so nothing is started when
                // that storage is not mounted.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(CommentActivity.this, "未检测到SD卡，无法拍照", Toast.LENGTH_SHORT).show();
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The target file gets a time-based name in the external storage root
                            // and is created empty first. Its path is kept in strImgPath because
                            // the camera result is read from that file, not from the returned
                            // intent.
                            strImgPath = getSDPath() + "/" + getPhotoFileName();
                            mPhotoFile = new File(strImgPath);
                            if (!mPhotoFile.exists()) {
                                mPhotoFile.createNewFile();
                            }
                            // EXTRA_OUTPUT tells the camera app to write the full picture into
                            // mPhotoFile.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
                            startActivityForResult(intent, REQUEST_CODE_CAMERA);
                            dialog.dismiss();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });

        //点击相册
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Picks from the external images collection; the chosen item's Uri arrives
                        // as the result's data in onActivityResult.
                        Intent picIntent = new Intent(Intent.ACTION_PICK);
                        picIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");
                        startActivityForResult(picIntent, REQUEST_CODE_PICK);
                        dialog.dismiss();
                    }
                }).start();
            }
        });
        //点击取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                chooseImage="0";
            }
        });
    }

    //获取SD卡目录路径
    public  String getSDPath() {
        // Returns the external storage root as a string when storage is mounted; callers only use
        // it after checking that state.
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); //判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取跟目录
        }
        return sdDir.toString();
    }

    //生成照片文件名
    private  String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is a literal, so names look like IMG_ followed by yyyyMMdd_HHmmss and
        // ".jpg"; two shots in the same second get the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }
    /**
     * Only RESULT_OK is handled, so a cancelled camera or gallery activity leaves the slots and
     * chooseImage as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PICK:
                    if (data != null) {
                        Uri imageuri = data.getData();
                        if (imageuri != null && imageuri.getScheme().compareTo(ContentResolver.SCHEME_FILE) == 0) {
                            //file:// 形式的路径
                            strImgPath = imageuri.toString().replace("file://", "");
                        } else if (imageuri != null) {
                            //content://media/external/images/media/16412
                            String[] proj = {MediaStore.Images.Media.DATA};
                            Cursor cursor = getContentResolver().query(imageuri,
                                    proj,     // Which columns to return
                                    null,     // WHERE clause; which rows to return (all rows)
                                    null,     // WHERE clause selection arguments (none)
                                    null);

                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            if (cursor.moveToFirst()) {
                                strImgPath = cursor.getString(column_index);
                            }
                        }
                        // The picked image is loaded through ToolClass.getImageThumbnail with 460
                        // by 460 as the target size, and the result is what the slot shows.
                        Bitmap bitmap = ToolClass.getImageThumbnail(strImgPath, 460, 460);


				/*将Bitmap保存为图片文件*/


                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Encoding to JPEG and decoding again yields a second bitmap for
                        // saveBitMapToFile. That method recycles what it writes, so this leaves
                        // the displayed bitmap usable.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//100:图片质量

                        byte[] datas = baos.toByteArray();

                        Bitmap compressedBitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length);

                        // Because of the pre-increment, the first photo is saved as "1" +
                        // headportraitname; isCover is true, and the ".jpg" ending makes the save
                        // use JPEG at quality 75.
                        String headportraitPath = CommentActivity.saveBitMapToFile(this, ++imageCount + headportraitname, compressedBitmap, true);
                        // A null path means the save failed; break leaves every slot and fileList
                        // unchanged.
                        if (headportraitPath == null) {
                            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
                            break;
                        }

				/*生成File 上传到网络时调用 使用该file进行提交*/
                        File mPhotoFile = new File(headportraitPath);


                        // For a new photo the first hidden slot is filled, in order One, Two,
                        // Three. For example, with One shown and Two hidden it goes to Two; with
                        // all three shown, the photo is not placed.
                        if(chooseImage.equals("0")){
                        if(imageViewOne.getVisibility()==View.GONE){
                            fileList.set(0,mPhotoFile);
                            imageViewOne.setImageBitmap(bitmap);
                            imageViewOne.setVisibility(View.VISIBLE);
                        }else {
                            if(imageViewTwo.getVisibility()==View.GONE){
                                imageViewTwo.setImageBitmap(bitmap);
                                imageViewTwo.setVisibility(View.VISIBLE);
                                fileList.set(1,mPhotoFile);
                            }else{
                                if(imageViewThree.getVisibility()==View.GONE){
                                    imageViewThree.setImageBitmap(bitmap);
                                    imageViewThree.setVisibility(View.VISIBLE);
                                    fileList.set(2,mPhotoFile);
                                }
                            }
                        }
                        }else{
                            // Replacement keeps the slot visible and only swaps its bitmap and its
                            // file entry.
                            if(chooseImage.equals("1")){
                                imageViewOne.setImageBitmap(bitmap);
                                fileList.set(0,mPhotoFile);
                            }else{
                                if(chooseImage.equals("2")){
                                    imageViewTwo.setImageBitmap(bitmap);
                                    fileList.set(1,mPhotoFile);
                                }else{
                                    if(chooseImage.equals("3")){
                                    imageViewThree.setImageBitmap(bitmap);
                                        fileList.set(2,mPhotoFile);
                                    }
                                }
                            }
                        }

                        // Once all three slots are shown there is no room left, so the add label
                        // is hidden.
                        if(imageViewThree.getVisibility() == View.VISIBLE && imageViewTwo.getVisibility() == View.VISIBLE && imageViewOne.getVisibility() == View.VISIBLE) {
                            addImageView.setVisibility(View.GONE);
                        }
                    }
                    break;
                case REQUEST_CODE_CAMERA:
                    // strImgPath was set when the camera was launched, so this reads the file the
                    // camera just wrote.
                    if (!"" .equals(strImgPath)) {

                        Bitmap bitmap = ToolClass.getImageThumbnail(strImgPath, 460, 460);
			/*将Bitmap保存为图片文件*/
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//100:图片质量

                        byte[] datas = baos.toByteArray();

                        Bitmap compressedBitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length);

                        // A compressed copy is saved under the same naming scheme as gallery
                        // photos, and a null path stops here with a toast.
                        String headportraitPath = CommentActivity.saveBitMapToFile(this, ++imageCount + headportraitname, compressedBitmap, true);
                        if (headportraitPath == null) {
                            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        File file = new File(headportraitPath);

			/*生成File 上传到网络时调用 使用该file进行提交*/
                        File mPhotoFile = new File(strImgPath);


                        // Slot placement follows the same rules as the gallery branch: fill the
                        // first hidden slot for "0", otherwise overwrite the chosen slot.
                        if(chooseImage.equals("0")){
                            if(imageViewOne.getVisibility()==View.GONE){
                                imageViewOne.setImageBitmap(bitmap);
                                imageViewOne.setVisibility(View.VISIBLE);
                                fileList.set(0,mPhotoFile);
                            }else {
                                if(imageViewTwo.getVisibility()==View.GONE){
                                    imageViewTwo.setImageBitmap(bitmap);
                                    imageViewTwo.setVisibility(View.VISIBLE);
                                    fileList.set(1,mPhotoFile);
                                }else{
                                    if(imageViewThree.getVisibility()==View.GONE){
                                        imageViewThree.setImageBitmap(bitmap);
                                        imageViewThree.setVisibility(View.VISIBLE);
                                        fileList.set(2,mPhotoFile);
                                    }
                                }
                            }
                        }else{
                            if(chooseImage.equals("1")){
                                imageViewOne.setImageBitmap(bitmap);
                                fileList.set(0,mPhotoFile);
                            }else{
                                if(chooseImage.equals("2")){
                                    imageViewTwo.setImageBitmap(bitmap);
                                    fileList.set(1,mPhotoFile);
                                }else{
                                    if(chooseImage.equals("3")){
                                        imageViewThree.setImageBitmap(bitmap);
                                        fileList.set(2,mPhotoFile);
                                    }
                                }
                            }
                        }

                        // With all three slots filled, the add label is hidden.
                        if(imageViewThree.getVisibility() == View.VISIBLE && imageViewTwo.getVisibility() == View.VISIBLE && imageViewOne.getVisibility() == View.VISIBLE) {
                            addImageView.setVisibility(View.GONE);
                        }
                    }
                    break;
            }

        }
    }
    /**
     * Writes a bitmap into a "MyFile" folder and returns its path, or null for a null context or
     * bitmap, an empty name or any exception. When the file already exists and isCover is false,
     * nothing is written but the path is still returned. After writing, the bitmap is recycled, so
     * callers must not draw it afterwards.
     */
    public static String saveBitMapToFile(Context context, String fileName, Bitmap bitmap, boolean isCover) {
        String fileDstPath = null;// 文件保存的路径
        if (context == null || bitmap == null) { // 设置默认值
            return fileDstPath;
        }
        if (TextUtils.isEmpty(fileName)) {
            return fileDstPath;
        }
        FileOutputStream fOut = null;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // With external storage mounted, the folder sits in the external root; mkdirs
                // creates any missing parents.
                fileDstPath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + File.separator
                        + "MyFile"
                        + File.separator + fileName;
                File file = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + File.separator + "MyFile"
                        + File.separator);
                if (!file.exists()) {
                    file.mkdirs();
                }

            } else {
                // Without external storage, the folder goes under the app's private files
                // directory, where a single mkdir is enough.
                fileDstPath = context.getFilesDir().getAbsolutePath() + File.separator
                        + "MyFile" + File.separator + fileName;
                File file = new File(context.getFilesDir().getAbsolutePath()
                        + File.separator + "MyFile" + File.separator);
                if (!file.exists()) {
                    file.mkdir();
                }

            }
            File file = new File(fileDstPath);
            // With isCover true, an existing file is deleted and rewritten; for example, saving
            // "1head….jpg" twice keeps only the second image.
            if (!file.exists() || isCover) {
                file.delete();
                fOut = new FileOutputStream(file);
                // The name's ending picks the format: ".jpg" gives JPEG at quality 75, and
                // anything else gives PNG, where the quality value has no effect.
                if (fileName.endsWith(".jpg")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fOut);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                }
                fOut.flush();
                // Recycling frees the bitmap's pixel memory as soon as it has been written.
                bitmap.recycle();
            }
        } catch (Exception e) {
            return null;
        } finally {
            // The stream is closed whether writing succeeded or not, and errors from close are
            // ignored.
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception ex) {
                }
            }
        }
        return fileDstPath;
    }
}
