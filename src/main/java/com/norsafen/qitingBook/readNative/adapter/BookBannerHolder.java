/*
 * Binds JSON banner entries into the image pages of a ConvenientBanner. createView inflates the
 * image layout and keeps its ImageView. UpdateUI then loads the entry's "image" string through
 * Glide and installs a click handler on that same ImageView. The handler uses the integer "type"
 * captured at bind time to start WebViewActivity (with an article page or an external url),
 * RechargeActivity or BookDetailActivity.
 */
package com.norsafen.qitingBook.readNative.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.readNative.activity.BookDetailActivity;
import com.norsafen.qitingBook.readNative.activity.RechargeActivity;
import com.norsafen.qitingBook.readNative.activity.WebViewActivity;
import com.norsafen.qitingBook.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Banner item; the click action depends on the item's "type".
 */

public class BookBannerHolder implements Holder<JSONObject> {

    /**
     * Set by createView(Context) and used by UpdateUI(Context, int, JSONObject), so the view must be created
     * before data is bound.
     */
    private ImageView bookImage;
    /**
     * The inflated layout root, which createView returns to the banner; UpdateUI only touches the
     * ImageView found inside it.
     */
    private View rootView;

    @Override
    public View createView(Context context) {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflate.inflate(R.layout.layout_book_img, null);
        bookImage = (ImageView) rootView.findViewById(R.id.iv_banner_book_img);
        return rootView;
    }

    @Override
    public void UpdateUI(final Context context, int position, final JSONObject data) {
        Glide.with(context)
                .load(Uri.parse(data.optString("image")))
                .into(bookImage);
        // optInt returns 0 when "type" is missing or not numeric, and 0 goes to the default
        // branch. The value is read once per bind and captured by the listener, so a rebind with
        // new data installs a new listener that replaces the old one.
        final int type = data.optInt("type");
        bookImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Date curDate = new Date(System.currentTimeMillis());
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm");
                String dateStr = formatter.format(curDate);
                DateUtils.compareDateTimes(dateStr, "2017-12-12 23:59");
                DateUtils.compareDateTimes(dateStr, "2017-12-12 00:00");

                // Types 2, 3 and 4 each have their own screen; every other value, including 0 and
                // 1, tries the book detail screen.
                switch (type) {
                    case 2: //H5资讯详情
                        Intent intent = new Intent(context, WebViewActivity.class);

                        Bundle bundle = new Bundle();
                        // A missing "aID" gives 0, so the page address ends with "?aid=0" instead
                        // of failing.
                        int aID = data.optInt("aID", 0);
                        bundle.putString("url", "http://app.example/ceshi_app/pages/content.php" + "?aid=" + aID);
                        intent.putExtras(bundle);
                        context.startActivity(intent);

                        break;
                    case 3: //充值页
                        Intent intentRecharge = new Intent(context, RechargeActivity.class);
                        context.startActivity(intentRecharge);

                        break;
                    case 4: //第三方H5连接
                        Intent h5intent = new Intent(context, WebViewActivity.class);

                        Bundle h5bundle = new Bundle();
                        // optString with a "" fallback means a missing "url" starts
                        // WebViewActivity with an empty string under the "url" key.
                        h5bundle.putString("url", "" + data.optString("url", ""));
                        h5intent.putExtras(h5bundle);
                        context.startActivity(h5intent);
                        break;

                    default:
                        //详情页
                        int bookId = data.optInt("bookID");
                        // optInt gives 0 both when "bookID" is absent and when it is 0, and in
                        // either case the click does nothing.
                        if (bookId != 0) {
                            Intent bookintent = new Intent(context, BookDetailActivity.class);
                            bookintent.putExtra("bookId", bookId);
                            context.startActivity(bookintent);
                        }
                        break;

                }
            }
        });
    }
}
