/*
 * Feeds a RecyclerView with news rows followed by one trailing footer row that shows the load-more
 * state. getItemCount and getItemViewType together put the footer at the last position,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder fills either a news row or
 * the footer. Tapping a row either opens an activity with the item's URL or, when there is no URL,
 * fetches the item's details by id with the stored token and then opens a detail screen. The owner
 * sets the footer text through changeMoreStatus, which rebinds all rows.
 */
package com.torrovia.doorbellphone.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.torrovia.doorbellphone.ActivityNews;
import com.torrovia.doorbellphone.NewsDetailActivity;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.GetInfoBean;
import com.torrovia.doorbellphone.net.body.bean.GetReleaseInfoListBean;
import com.garleno.zzwcamera.net.body.response.CommonBean;
import com.garleno.zzwcamera.util.UserUtilLib;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

import java.util.ArrayList;

import net.calvetra.smarthome.R;

public class DiscoverNewsAdapter extends RecyclerView.Adapter {

	private Activity activity;
	private String token;

	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;

	/**
	 * These hold the holder most recently created or bound of each kind; setFooterViewVisible acts
	 * on footerHolder, so it does nothing until a footer has been bound.
	 */
	private ItemViewHolder itemHolder;
	private FooterViewHolder footerHolder;

	private int footerStatus = 0;// 0正常状态 1正获取数据 2没有更多数据了

	private ArrayList<GetReleaseInfoListBean.ListBean> items;

	public DiscoverNewsAdapter(Activity activity, ArrayList<GetReleaseInfoListBean.ListBean> items, String token) {
		this.activity = activity;
		this.items = items;
		this.token = token;
	}

	/**
	 * Takes the same codes as footerStatus; notifyDataSetChanged rebinds every row, which is how
	 * the footer picks up the new text.
	 */
	public void changeMoreStatus(int status) {
		footerStatus = status;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// An empty list gives zero rows, so no footer shows; otherwise the footer adds one, e.g. 3
		// items give 4 rows.
		if (items.size() == 0) {
			return items.size();
		} else {
			return items.size() + 1;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Only the last position is the footer (type 1): with 3 items, position 3 is the footer
		// and positions 0 to 2 are news rows (type 0).
		if (position + 1 == getItemCount()) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		String imageUrl = null;

		LogUtil2.i("retrofit : onBindViewHolder ", "onBindViewHolder");

		holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The footer row gets this listener too, and its position equals items.size(), so
				// taps on it return before any list lookup.
				if (position == items.size()) {
					return;
				}

				String url = items.get(position).getUrl();
				if (!TextUtils.isEmpty(url)) {
					// URLs containing either listed shop domain are dropped without opening
					// anything.
					if (url.contains("taobao.com") || url.contains("tmall.com")) {
						return;
					}

					Intent intent = new Intent(activity, ActivityNews.class);
					intent.putExtra("isSpecialMsg", true);
					intent.putExtra("url", url);
					intent.putExtra("newtype", activity.getString(R.string.news));
					intent.putExtra("topnewsurl", items.get(position).getThumbImgId());
					activity.startActivity(intent);
					return;
				}

				// Reached only when the item has no URL; the item then needs an id so its full
				// title and message can be fetched.
				String id = items.get(position).getId();

				if (TextUtils.isEmpty(id)) {
					return;
				}

				nHttpClient.getInfo(token, id, new NHttpResponseHandlerCallBack(activity, new HttpResultCallback() {

					@Override
					public void success(CommonBean bean) {

						GetInfoBean bean1 = (GetInfoBean) bean;

						// 解析Stime
						String stime = items.get(position).getStime();
						// The detail screen opens only if the item has a time; otherwise the
						// fetched result is discarded.
						if (stime != null) {
							String formattime = UserUtilLib.timeLong2Str(stime);
							String id = items.get(position).getId();
							String image = items.get(position).getThumbImgId();
							Intent intent = new Intent(activity, NewsDetailActivity.class);
							intent.putExtra("title", bean1.getTitle());
							intent.putExtra("msg", bean1.getMsg());
							intent.putExtra("formattime", formattime);
							intent.putExtra("id", id);
							intent.putExtra("imageUrl", image);
							if (activity != null) {
								activity.startActivity(intent);
							}
						}
					}

					// A failed request does nothing here.
					@Override
					public void faile() {
					}
				}));

			}
		});

		// Image Config
		if (displayOptions == null) {
			// Built once and reused for all later binds: images are cached on disk only, decoded
			// as RGB_565, and an empty or failed URL falls back to the same default drawable.
			displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.newnormal)// image连接地址为空时
					.showImageOnFail(R.drawable.newnormal) // image加载失败
					.cacheInMemory(false)// 不在内存中缓存
					.cacheOnDisk(true)// 加载图片时会在磁盘中加载缓存
					.imageScaleType(ImageScaleType.NONE)// 设置图片以如何的编码方式显示
					.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
					.build();
		}

		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}

		if (holder instanceof ItemViewHolder) {
			itemHolder = (ItemViewHolder) holder;
			imageUrl = items.get(position).getThumbImgId();
			imageLoader.displayImage(imageUrl, itemHolder.coverView, displayOptions);
			itemHolder.titleView.setText(items.get(position).getTitle());
			itemHolder.descView.setText(items.get(position).getSummary());
			// 解析Stime
			String stime = items.get(position).getStime();
			if (stime != null) {
				// The time must be a numeric string, because Long.parseLong throws
				// NumberFormatException otherwise; the date and the position tag are set only when
				// a time is present.
				long st = Long.parseLong(stime);
				itemHolder.dateView.setText(UserUtilLib.timeLong2Str(st));


				holder.itemView.setTag(position);
			}

		} else if (holder instanceof FooterViewHolder) {
			footerHolder = (FooterViewHolder) holder;
			// Spinner visibility and the text's original margin are restored on every bind because
			// status 2 hides the spinner and zeroes the margin, and a reused footer would keep
			// those changes.
			footerHolder.progressBar.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams footerParams = (LinearLayout.LayoutParams) footerHolder.loadingText.getLayoutParams();
			footerParams.leftMargin = footerHolder.loadingTextMargin;
			footerHolder.loadingText.setLayoutParams(footerParams);
			switch (footerStatus) {
			case 0:
				// 正常状态
				footerHolder.loadingText.setText(R.string.pull_up_load);
				break;
			case 1:
				// 正获取数据
				footerHolder.loadingText.setText(R.string.loading_data);
				break;
			case 2:
				// 没有更多数据了
				if (items.size() > 0) {
					footerHolder.progressBar.setVisibility(View.GONE);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) footerHolder.loadingText.getLayoutParams();
					params.leftMargin = 0;
					footerHolder.loadingText.setLayoutParams(params);
					footerHolder.loadingText.setText(R.string.not_more_data);
				}
				break;
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Type 0 makes a news row and type 1 the footer; getItemViewType returns no other values.
		if (viewType == 0) {
			itemHolder = new ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_fragmentdiscover_recyclerview, parent, false));
			return itemHolder;
		} else if (viewType == 1) {
			return new FooterViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_fragmentdiscover_recyclerview_footview, parent, false));
		} else {
			return null;
		}
	}

	public void setFooterViewVisible() {
		if (footerHolder != null) {
			footerHolder.footerLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Looks up the cover, title, summary and date views once per inflated row so binding does not
	 * search the layout again.
	 */
	private class ItemViewHolder extends RecyclerView.ViewHolder {

		private ImageView coverView;
		private TextView titleView;
		private TextView descView;
		private TextView dateView;

		public ItemViewHolder(View itemView) {
			super(itemView);

			coverView = (ImageView) itemView.findViewById(R.id.iv_fragmentdiscover_item);
			titleView = (TextView) itemView.findViewById(R.id.tv_fragmentdiscover_item_tittle);
			descView = (TextView) itemView.findViewById(R.id.tv_fragmentdiscover_item_des);
			dateView = (TextView) itemView.findViewById(R.id.tv_fragmentdiscover_item_date);

		}
	}

	private class FooterViewHolder extends RecyclerView.ViewHolder {

		private ProgressBar progressBar;
		private TextView loadingText;
		private LinearLayout footerLayout;
		private int loadingTextMargin;

		public FooterViewHolder(View footView) {
			super(footView);

			progressBar = (ProgressBar) footView.findViewById(R.id.pb_fragmentdiscover_loadmore);
			loadingText = (TextView) footView.findViewById(R.id.tv_fragmentdiscover_loadmore);
			footerLayout = (LinearLayout) footView.findViewById(R.id.ll_fragmentdiscover_itemfooter);
			// Saves the layout's own left margin at creation so binding can put it back after
			// status 2 sets it to 0.
			loadingTextMargin = ((LinearLayout.LayoutParams) loadingText.getLayoutParams()).leftMargin;
		}
	}

}
