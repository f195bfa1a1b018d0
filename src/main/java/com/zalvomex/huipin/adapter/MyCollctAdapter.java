/*
 * Shows the user's saved entries in adapter_mycollct rows and lets each row delete its own entry
 * on the server. getView fills the image, shop name and four card names, then sets a delete
 * listener that calls deleteUserCollct. That method sends the request through HttpMethods. When
 * the reply's "sta" is "1", it removes the entry from the list passed to the constructor and
 * redraws, so the caller's list shrinks too.
 */
package com.zalvomex.huipin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.bean.MyCollctData;
import com.zalvomex.huipin.http.HttpMethods;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class MyCollctAdapter extends BaseAdapter {

    private List<MyCollctData> list;
    private Context context;
    private LayoutInflater inflater;

    public  MyCollctAdapter(Context context, List<MyCollctData> list){
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Every text and the image are set on each bind, so a recycled row shows nothing from its
     * earlier entry.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        if (convertView == null){
            // Inflated without a parent view, so the layout root's layout_ attributes are not
            // applied.
            convertView = inflater.inflate(R.layout.adapter_mycollct, null);
            viewHodler = new ViewHodler();
            viewHodler.imageString = (ImageView) convertView.findViewById(R.id.id_tools_image);
            viewHodler.shopName = (TextView) convertView.findViewById(R.id.id_tv_content);
            viewHodler.delete = (TextView) convertView.findViewById(R.id.id_tv_delete);
            viewHodler.cardOne = (TextView)convertView.findViewById(R.id.id_tools_tv_two);
            viewHodler.cardTwo = (TextView)convertView.findViewById(R.id.id_tools_tv_three);
            viewHodler.cardThree = (TextView)convertView.findViewById(R.id.id_tools_tv_four);
            viewHodler.cardFour = (TextView)convertView.findViewById(R.id.id_tools_tv_five);
            convertView.setTag(viewHodler);
        }else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        // Final so the click listener below can capture the entry bound to this row.
        final MyCollctData data = list.get(position);
        // getImageString must not return null; an empty string shows R.mipmap.vis instead of
        // loading.
        if (!list.get(position).getImageString().equals("")) {
            if (context != null) {
                // Scaled with fit() to the view's size, with no placeholder or error image set.
                Picasso.with(context).load(list.get(position).getImageString()).fit().into(viewHodler.imageString);
            }
        } else {
            if (context != null) {
                // Cancels any load still pending into this reused view, so it cannot replace the
                // fallback image afterwards.
                Picasso.with(context).cancelRequest(viewHodler.imageString);
            }
            viewHodler.imageString.setImageResource(R.mipmap.vis);
        }
        viewHodler.shopName.setText(data.getShopName());
        viewHodler.cardOne.setText(data.getCardNameOne());
        viewHodler.cardTwo.setText(data.getCardNameTwo());
        viewHodler.cardThree.setText(data.getCardNameThree());
        viewHodler.cardFour.setText(data.getCardNameFour());

        // The listener is set on every bind so a recycled row deletes the item it now shows, not
        // the one it was first built for.
        viewHodler.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //delete
                deleteUserCollct(data.getCollectid(), data);
            }
        });

        return convertView;
    }

    /**
     * Looked up once per inflated row and kept in that row's tag.
     */
    private class ViewHodler{
        ImageView imageString;
        TextView shopName,delete,cardOne,cardTwo,cardThree,cardFour;
    }

    /**
     * Sends the delete request with the token and username kept in the "tokenConfig" preferences.
     * removeData is the entry the row showed when it was bound.
     */
    private void deleteUserCollct(String collectid, final MyCollctData removeData){
        // Token and username are read at click time; a missing key sends "".
        HttpMethods.getInstance().myCollect(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any failure reported by the request ends here with a toast, leaving the list
                // unchanged.
                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // A reply whose "sta" is anything other than "1" changes nothing and shows no
                    // message.
                    if (object.optString("sta").equals("1")){
                        //刷新页面
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                        // The entry itself is removed, so an earlier delete that shortened the
                        // list does not shift it. The list is shortened before
                        // notifyDataSetChanged so the redraw uses the new count.
                        list.remove(removeData);
                        notifyDataSetChanged();
                        return;
                    }

                } catch (JSONException e) {
                    // A reply that is not valid JSON is only printed; the list stays as it is.
                    e.printStackTrace();
                }
            }
        }, "2", context.getSharedPreferences("tokenConfig", context.MODE_PRIVATE).getString("token", ""),
                context.getSharedPreferences("tokenConfig", context.MODE_PRIVATE).getString("username", ""), "3", "", collectid);
    }
}
