/*
 * Shows voice-search takeout results as a RecyclerView of focusable cards, where each entry is a
 * restaurant with a matched dish, a restaurant with no dishes, or a final "more" tile. setData
 * stores the list, the page number and the more flag, and works out the item count.
 * getItemViewType uses the same state to pick one of three holder types. onBindViewHolder fills
 * the chosen holder, sends exposure and click tracking, and attaches click and focus handlers. A
 * click on a restaurant opens a takeout deep link; a click on the more tile opens the takeout
 * search screen using the data given to setFusionData, so setFusionData must be called first.
 */
package com.yunos.voice.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tvlife.imageloader.core.listener.SimpleImageLoadingListener;
import com.zalriria.voicesdk.utils.IntentSearchData;
import com.zalriria.voicesdk.view.RoundImageView;
import com.yunos.tv.core.account.LoginHelperImpl;
import com.yunos.tv.core.common.ImageLoaderManager;
import com.yunos.tv.core.config.AppInfo;
import com.yunos.tv.core.util.Utils;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.integration.SearchIntegrationResultVO;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.takeout.TakeoutSearchResultVO;
import com.yunos.tv.tao.speech.client.domain.result.newtakeout.Foods;
import com.yunos.tv.tao.speech.client.domain.result.newtakeout.Restaurant;
import com.yunos.tv.tao.speech.client.domain.result.newtakeout.TakeOutItems;
import com.yunos.tvtaobao.biz.request.utils.ImgHash;
import com.yunos.voice.R;
import com.yunos.voice.activity.FusionSearchActivity;
import com.yunos.voice.utils.DecimalUtils;
import com.zhiping.dev.android.logger.ZpLogger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class FusionTakeOutAdapter extends RecyclerView.Adapter {

    private static final String TAG = "FusionTakeOutAdapter";
    /**
     * The three view types. A restaurant whose foods list is non-empty uses TYPE_ITEM, one with no
     * foods uses TYPE_SHOP, and the last position uses TYPE_MORE whenever needShowMore is set.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_MORE = 1;
    public static final int TYPE_SHOP = 2;

    private Context context;
    private List<TakeOutItems> takeOutItemsList;
    /**
     * When true, getItemViewType always turns the last adapter position into the more tile,
     * whether or not setData added an extra slot for it.
     */
    private boolean needShowMore = false;

    /**
     * Set by setFusionData. It supplies the keywords for the searchWords link parameter and every
     * field the more tile passes to the next screen; clicking the more tile while this is null
     * throws a NullPointerException.
     */
    private SearchIntegrationResultVO searchIntegrationResultVO = null;

    /**
     * Result page number, starting at 1, used only to offset click tracking positions. A value of
     * 0 or less leaves positions as they are.
     */
    private int page;

    private ImageLoaderManager imageLoaderManager;

    /**
     * Six number-badge drawables, indexed by adapter position, so a badge index of 6 or more would
     * be out of bounds.
     */
    private int[] num_resource = {R.drawable.item_tag_num_1, R.drawable.item_tag_num_2, R.drawable.item_tag_num_3
            , R.drawable.item_tag_num_4, R.drawable.item_tag_num_5, R.drawable.item_tag_num_6};

    /**
     * The context is used for resources and to start activities. Clicks also cast it to
     * FusionSearchActivity, so the adapter must live inside that activity.
     */
    public FusionTakeOutAdapter(Context context) {
        this.context = context;
        imageLoaderManager = ImageLoaderManager.get();
    }

    public void setFusionData(SearchIntegrationResultVO data) {
        searchIntegrationResultVO = data;
    }

    /**
     * Replaces the whole data set and redraws every item. The count must be set here because
     * getItemCount only returns the stored field.
     */
    public void setData(List<TakeOutItems> data, boolean needMore, int page) {
        this.needShowMore = needMore;
        this.page = page;
        this.takeOutItemsList = data;
        if (needMore) {
            // With needMore, a slot is added only for lists shorter than three. Example: 2 items
            // give a count of 3 (positions 0 and 1 are restaurants, 2 is more); 3 items give 3, so
            // position 2 becomes the more tile instead of the third restaurant; an empty list
            // gives 1, only the more tile; a null list gives 0.
            itemCount = ((this.takeOutItemsList != null) ? (this.takeOutItemsList.size() >= 3 ? this.takeOutItemsList.size() : this.takeOutItemsList.size() + 1) : 0);
        } else {
            itemCount = ((this.takeOutItemsList != null) ? (this.takeOutItemsList.size()) : 0);
        }
        ZpLogger.i(TAG, "itemCount = " + itemCount);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = (needShowMore && position == getItemCount() - 1) ? TYPE_MORE : TYPE_ITEM;
        if (viewType != TYPE_MORE) {
            // Any position that is not the more tile must be a valid index into the list, and the
            // list entry must not be null, because it is read without a check here.
            final TakeOutItems takeOutItems = takeOutItemsList.get(position);
            List<Foods> foodsList = takeOutItems.getFoods();
            viewType = (foodsList != null && foodsList.size() > 0) ? TYPE_ITEM : TYPE_SHOP;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_ITEM:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fusion_takeout, parent, false);
                itemView.setFocusable(true);
                holder = new ItemHolder(itemView);
                break;
            case TYPE_MORE:
            // Any unknown view type also gets a more tile. The TYPE_SHOP case after default is
            // still matched by value, because Java switch order does not change which label
            // applies.
            default:
                FrameLayout flParent = new FrameLayout(parent.getContext());
                flParent.setFocusable(true);
                holder = new MoreHolder(flParent);
                break;
            case TYPE_SHOP:
                View shopView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fusion_takeout_shop, parent, false);
                shopView.setFocusable(true);
                holder = new ShopHolder(shopView);
                break;
        }
        return holder;
    }

    /**
     * Written only by setData and returned unchanged by getItemCount.
     */
    private int itemCount = 0;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemHolder) {
            final TakeOutItems takeOutItem = takeOutItemsList.get(position);
            // These early returns also skip the click and focus listeners at the end of the
            // method, so a card with no item or no restaurant cannot be clicked and does not react
            // to focus.
            if (takeOutItem == null) return;
            final Restaurant restaurant = takeOutItem.getRestaurant();
            if (restaurant == null) return;
            // The restaurant card is counted as exposed on every bind, so scrolling back to a card
            // reports it again. shop_id is added only when the restaurant has an eid.
            Map<String, String> properties = Utils.getProperties();
            if (!TextUtils.isEmpty(restaurant.getEid())) {
                properties.put("shop_id", restaurant.getEid());
            }
            properties.put("spm_cnt", "a2o0j.12724102.shoplist");
            Utils.utExposeHit(Utils.utGetCurrentPage(), "Expose_voice_MergeSearch_takeout_item", properties);
            final ItemHolder itemHolder = (ItemHolder) holder;
            List<Foods> foodsList = takeOutItem.getFoods();
            // The placeholder is set before the async load so a recycled holder does not keep the
            // previous restaurant's picture while the new one loads. The listener ignores null or
            // recycled bitmaps.
            itemHolder.rivTakeOutShopPic.setImageResource(R.drawable.default_icon);
            imageLoaderManager.displayImage(ImgHash.buildUrlFromHash(restaurant.getImagePath()),
                    itemHolder.rivTakeOutShopPic, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (itemHolder.rivTakeOutShopPic != null && loadedImage != null && !loadedImage.isRecycled()) {
                                itemHolder.rivTakeOutShopPic.setImageBitmap(loadedImage);
                            }
                        }
                    }
            );

            // Because position is always below the item count, the modulo leaves it unchanged.
            // With a count of 3, position 2 takes index 2, the third badge.
            itemHolder.ivNumTag.setImageDrawable(context.getResources().getDrawable(num_resource[position % getItemCount()]));
            if (!TextUtils.isEmpty(restaurant.getName())) {
                itemHolder.tvTakeOutShopTitle.setText(restaurant.getName());
            } else {
                itemHolder.tvTakeOutShopTitle.setText("");
            }
            // An empty status runs neither branch, so the delivery row and status label keep
            // whatever visibility this recycled holder last had.
            if (!TextUtils.isEmpty(restaurant.getStatus())) {
                switch (restaurant.getStatus()) {
                    // Only status "1" shows delivery details on this card; every other value,
                    // including "6", goes to setShopStatus, which hides both views for codes it
                    // does not list.
                    case "1":
                        showShopDelivery(itemHolder.llTakeOutDelivery, itemHolder.tvTakeOutShopStatus);
                        if (!TextUtils.isEmpty(restaurant.getDistance())) {
                            // The distance is taken as metres. A value that is not numeric makes
                            // parseDouble throw NumberFormatException out of bind. Example: "1530"
                            // is over 1000, so 1.53 is passed to DecimalUtils.keep2Decimal and
                            // shown with 千米.
                            double dis = Double.parseDouble(restaurant.getDistance());
                            if (dis > 1 * 1000) {
                                itemHolder.tvTakeOutShopDistance.setText(DecimalUtils.keep2Decimal(dis / 1000) + "千米");
                            } else {
                                // At 1000 or below, the raw double is concatenated, so "850" shows
                                // as "850.0米".
                                itemHolder.tvTakeOutShopDistance.setText(dis + "米");
                            }
                        } else {
                            itemHolder.tvTakeOutShopDistance.setText("");
                        }
                        if (!TextUtils.isEmpty(restaurant.getOrderLeadTime())) {
                            itemHolder.tvTakeOutDeliveryTime.setText(restaurant.getOrderLeadTime() + "分钟");
                        } else {
                            itemHolder.tvTakeOutDeliveryTime.setText("");
                        }
                        break;
                    default:
                        setShopStatus(itemHolder.llTakeOutDelivery, itemHolder.tvTakeOutShopStatus, restaurant.getStatus(), restaurant);
                        break;
                }
            }
            // Only the first matched dish is shown. The check is a guard only, since TYPE_ITEM is
            // chosen only when the list is non-empty.
            if (foodsList != null && foodsList.size() > 0) {
                final Foods foods = foodsList.get(0);
                //商品主图片
                itemHolder.rivTakeOutGoodsPic.setImageResource(R.drawable.default_icon);
                imageLoaderManager.displayImage(ImgHash.buildUrlFromHash(foods.getImagePath()),
                        itemHolder.rivTakeOutGoodsPic, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (itemHolder.rivTakeOutGoodsPic != null && loadedImage != null && !loadedImage.isRecycled()) {
                                    itemHolder.rivTakeOutGoodsPic.setImageBitmap(loadedImage);
                                }
                            }
                        }
                );
                if (!TextUtils.isEmpty(foods.getName())) {
                    itemHolder.tvTakeOutGoodsTitle.setText(foods.getName());
                } else {
                    itemHolder.tvTakeOutGoodsTitle.setText("");
                }
                if (!TextUtils.isEmpty(foods.getPrice())) {
                    // Prices are shown as received from the server, after a yuan sign and a space;
                    // they are not parsed or formatted.
                    itemHolder.tvTakeOutGoodsSalePrice.setText("\u00A5 " + foods.getPrice());
                } else {
                    itemHolder.tvTakeOutGoodsSalePrice.setText("");
                }
                //带删除线的原价
                if (!TextUtils.isEmpty(foods.getOriginalPrice())) {
                    itemHolder.tvTakeOutOriginalPrice.setText("\u00A5 " + foods.getOriginalPrice());
                } else {
                    itemHolder.tvTakeOutOriginalPrice.setText("");
                }
                // The list is non-empty here, so the else branch always reads "共1件相关商品". Two or
                // more dishes instead send the user into the shop.
                if (foodsList.size() > 1) {
                    itemHolder.tvTakeOutGoodsRelatedNum.setText("更多相关商品请进店");
                } else {
                    itemHolder.tvTakeOutGoodsRelatedNum.setText("共" + foodsList.size() + "件相关商品");
                }
            }
        }


        // The restaurant-only card uses the same null guards as the dish card, with the same
        // effect of skipping the click and focus setup.
        if (holder instanceof ShopHolder) {
            final TakeOutItems takeOutItem = takeOutItemsList.get(position);
            if (takeOutItem == null) return;
            final Restaurant restaurant = takeOutItem.getRestaurant();
            if (restaurant == null) return;
            final ShopHolder shopHolder = (ShopHolder) holder;

            shopHolder.rivTakeOutShopPic.setImageResource(R.drawable.default_icon);
            imageLoaderManager.displayImage(ImgHash.buildUrlFromHash(restaurant.getImagePath()),
                    shopHolder.rivTakeOutShopPic, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (shopHolder.rivTakeOutShopPic != null && loadedImage != null && !loadedImage.isRecycled()) {
                                shopHolder.rivTakeOutShopPic.setImageBitmap(loadedImage);
                            }
                        }
                    }
            );

            // The badge here repeats in threes: positions 0, 1, 2, 3, 4 use badges 1, 2, 3, 1, 2.
            shopHolder.ivNumTag.setImageDrawable(context.getResources().getDrawable(num_resource[position % 3]));

            // Unlike the dish card, an empty name does not clear the title, so a recycled holder
            // keeps the previous restaurant's name.
            if (!TextUtils.isEmpty(restaurant.getName())) {
                shopHolder.tvTakeOutShopTitle.setText(restaurant.getName());
            }

            if (!TextUtils.isEmpty(restaurant.getStatus())) {
                switch (restaurant.getStatus()) {
                    case "1":
                    // On this card, status "6" also counts as taking orders and shows the delivery
                    // row, while the dish card sends "6" to setShopStatus.
                    case "6":
                        showShopDelivery(shopHolder.llTakeOutDelivery, shopHolder.tvTakeOutShopStatus);
                        if (!TextUtils.isEmpty(restaurant.getDistance())) {
                            double dis = Double.parseDouble(restaurant.getDistance());
                            if (dis > 1 * 1000) {
                                shopHolder.tvTakeOutShopDistance.setText(DecimalUtils.keep2Decimal(dis / 1000) + "千米");
                            } else {
                                shopHolder.tvTakeOutShopDistance.setText(dis + "米");
                            }
                        } else {
                            shopHolder.tvTakeOutShopDistance.setText("");
                        }
                        if (!TextUtils.isEmpty(restaurant.getOrderLeadTime())) {
                            shopHolder.tvTakeOutDeliveryTime.setText(restaurant.getOrderLeadTime() + "分钟");
                        } else {
                            shopHolder.tvTakeOutDeliveryTime.setText("");
                        }
                        break;
                    default:
                        setShopStatus(shopHolder.llTakeOutDelivery, shopHolder.tvTakeOutShopStatus, restaurant.getStatus(), restaurant);
                        break;
                }
            }
            // Recent order count shown as monthly sales, e.g. "120" becomes "月销120笔"; empty clears
            // the text.
            if (!TextUtils.isEmpty(restaurant.getRecentOrderNum())) {
                shopHolder.tvTakeOutShopSale.setText("月销" + restaurant.getRecentOrderNum() + "笔");
            } else {
                shopHolder.tvTakeOutShopSale.setText("");
            }

            // The star icon and the rating text are shown or hidden together, so a missing rating
            // leaves no empty star.
            if (!TextUtils.isEmpty(restaurant.getRating())) {
                shopHolder.ivTakeOutShopStarLevel.setVisibility(View.VISIBLE);
                shopHolder.tvTakeOutShopStarLevel.setVisibility(View.VISIBLE);
                shopHolder.tvTakeOutShopStarLevel.setText(restaurant.getRating());
            } else {
                shopHolder.ivTakeOutShopStarLevel.setVisibility(View.GONE);
                shopHolder.tvTakeOutShopStarLevel.setVisibility(View.GONE);
                shopHolder.tvTakeOutShopStarLevel.setText("");
            }
        }

        // The more tile has no data of its own; it only needs its image and its badge at the last
        // position.
        if (holder instanceof MoreHolder) {
            MoreHolder moreHolder = (MoreHolder) holder;
            moreHolder.ivMore.setImageResource(R.drawable.bg_more_takeout);
            moreHolder.ivNumTag.setImageDrawable(context.getResources().getDrawable(num_resource[position % getItemCount()]));
        }

        // A new listener is set on every bind. It captures this bind's position and reads the list
        // again when the click happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                if (holder instanceof ItemHolder || holder instanceof ShopHolder) {

                    int dPosition = position;
                    if (page > 0) {
                        // Tracking positions run across pages of three. Example: page 2, position
                        // 1 gives (2-1)*3+1 = 4, so the spm ends in "d4"; page 1 keeps 0 to 2.
                        dPosition = (page - 1) * 3 + position;
                    }

                    String spm = "a2o0j.12724102.shoplist.d" + dPosition;

                    Map<String, String> item_properties = Utils.getProperties();
                    item_properties.put("spm", spm);
                    item_properties.put("is_login", LoginHelperImpl.getJuLoginHelper().isLogin() ? "1" : "0");
                    // Records the click on the host activity's page and passes the spm to the next
                    // page. This needs context to be a FusionSearchActivity, otherwise the cast
                    // throws ClassCastException.
                    Utils.utControlHit(((FusionSearchActivity) context).getFullPageName(), "takeout_item", item_properties);
                    Utils.updateNextPageProperties(spm);

                    // Builds a deep link to the takeout shop home with the restaurant id and eid.
                    // Only the search keywords are URI-encoded; the ids are appended as they are.
                    StringBuilder sb = new StringBuilder();
                    sb.append("zalriria://home?app=takeout&module=takeouthome");
                    sb.append("&shopId=");
                    sb.append(takeOutItemsList.get(position).getRestaurant().getId());
                    sb.append("&shopEId="+takeOutItemsList.get(position).getRestaurant().getEid());

                    // searchWords is added only for restaurants with matched dishes, and only if
                    // fusion data was set, so a restaurant-only card opens the shop without a
                    // search term.
                    if (searchIntegrationResultVO != null && (takeOutItemsList.get(position).getFoods() != null) && (takeOutItemsList.get(position).getFoods().size() > 0)) {
                        sb.append("&searchWords=");
                        sb.append(Uri.encode(searchIntegrationResultVO.getKeywords()));
                    }
                    sb.append("&from=voice_application");
                    sb.append("&bizcode=voicesdk");

                    ZpLogger.i(TAG, "path = " + sb.toString());

                    // The intent carries only this URI and no action or component, so the system
                    // resolves the target from the link's scheme.
                    intent.setData(Uri.parse(sb.toString()));
                }

                // Copies the keywords, takeout items, spoken text and tips from the fusion result
                // into a takeout-only result object for the search screen.
                if (holder instanceof MoreHolder) {
                    Map<String, String> properties = Utils.getProperties();
                    properties.put("spm", "a2o0j.12724102.shoplist.more");
                    Utils.utControlHit(((FusionSearchActivity) context).getFullPageName(), "takeout_more", properties);
                    Utils.updateNextPageProperties("a2o0j.12724102.takeout.shop");
                    TakeoutSearchResultVO takeoutSearchResultVO = new TakeoutSearchResultVO();
                    takeoutSearchResultVO.setKeywords(searchIntegrationResultVO.getKeywords());
                    takeoutSearchResultVO.setTakeOutSearchItemDO(searchIntegrationResultVO.getTakeoutSearchItemDO());
                    takeoutSearchResultVO.setSpoken(searchIntegrationResultVO.getSpoken());
                    takeoutSearchResultVO.setTips(searchIntegrationResultVO.getTips());
                    // The target is named explicitly by class within this app's package, so the
                    // activity must exist under that name.
                    intent.setClassName(AppInfo.getPackageName(), "com.yunos.voice.activity.TakeOutSearchActivity");
                    // The result object goes to the next screen through the IntentSearchData
                    // holder, not as an intent extra. Only the keyword travels in the intent.
                    IntentSearchData.getIntence().setTakeoutSearchResultVO(takeoutSearchResultVO);
                    intent.putExtra("keyword", takeoutSearchResultVO.getKeywords());
                }
                context.startActivity(intent);
            }
        });

        // Every holder type extends ItemCommonHolder, so every bound card gets focus feedback.
        // Cards that returned early above get none.
        if (holder instanceof ItemCommonHolder) {
            final ItemCommonHolder itemCommonHolder = (ItemCommonHolder) holder;
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        itemCommonHolder.ivFocusStatus.setVisibility(View.VISIBLE);
                        // On focus, the highlight overlay is shown and the card grows to 105% over
                        // 300 ms. On focus loss, the overlay becomes INVISIBLE, not GONE, and the
                        // card scales back.
                        ViewCompat.animate(v).scaleX(1.05f).scaleY(1.05f).setDuration(300).start();
                    } else {
                        itemCommonHolder.ivFocusStatus.setVisibility(View.INVISIBLE);
                        ViewCompat.animate(v).scaleX(1f).scaleY(1f).setDuration(300).start();
                    }
                }
            });
        }
    }

    /**
     * Shows a colored status label in place of the delivery row for status codes 2, 4, 5, 8 and 9.
     * Any other code hides both views.
     */
    private void setShopStatus(View viewDelivery, TextView tvStatus, String status, Restaurant restaurant) {
        //隐藏配送信息，显示商家{当前营业状态}状态
        if (viewDelivery.getVisibility() == View.VISIBLE) {
            viewDelivery.setVisibility(View.GONE);
        }
        // Only a GONE label is made visible here, so a label that is INVISIBLE stays hidden while
        // its text and background still change.
        if (tvStatus.getVisibility() == View.GONE) {
            tvStatus.setVisibility(View.VISIBLE);
        }
        switch (status) {
            case "2":
                tvStatus.setText(context.getResources().getString(R.string.takeout_shop_busy));
                tvStatus.setBackgroundResource(R.drawable.bg_shop_status_busy);
                break;
            case "4":
            case "8":
                tvStatus.setText(context.getResources().getString(R.string.takeout_shop_resting));
                tvStatus.setBackgroundResource(R.drawable.bg_shop_status_resting);
                break;
            // Status 5 puts the next opening time into the booking string when one is given,
            // otherwise it uses a message with no time.
            case "5":
                if (!TextUtils.isEmpty(restaurant.getNextBusinessTime())) {
                    tvStatus.setText(context.getResources().getString(R.string.takeout_shop_booking, restaurant.getNextBusinessTime()));
                } else {
                    tvStatus.setText(context.getResources().getString(R.string.takeout_shop_booking_no_time));
                }
                tvStatus.setBackgroundResource(R.drawable.bg_shop_status_booking);
                break;
            // Status 9 shows the closing time as the current time plus the countdown in seconds.
            // Example: "1800" read at 20:10 gives "20:40". An empty countdown leaves the time
            // blank in the string.
            case "9":
                String strClosingTime = "";
                if (!TextUtils.isEmpty(restaurant.getClosingCountDown())) {
                    // The emptiness test uses the getter but the value is read from the field
                    // directly. A countdown that is not an integer makes parseInt throw
                    // NumberFormatException.
                    int countDown = Integer.parseInt(restaurant.closingCountDown);
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.SECOND, countDown);

                    strClosingTime = format.format(calendar.getTime());
                }
                tvStatus.setText(context.getResources().getString(R.string.takeout_shop_willresting, strClosingTime));
                tvStatus.setBackgroundResource(R.drawable.bg_shop_status_willresting);
                break;
            // Unknown codes hide both the delivery row and the status label, so the card shows
            // neither.
            default:
                if (viewDelivery.getVisibility() == View.VISIBLE) {
                    viewDelivery.setVisibility(View.GONE);
                }

                if (tvStatus.getVisibility() == View.VISIBLE) {
                    tvStatus.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Shows the delivery row and hides the status label. A delivery row that is INVISIBLE is not
     * made visible, since only GONE is switched.
     */
    private void showShopDelivery(View viewDelivery, View viewStatus) {
        //显示配送信息，隐藏商家{当前营业状态}状态
        if (viewDelivery.getVisibility() == View.GONE) {
            viewDelivery.setVisibility(View.VISIBLE);
        }
        if (viewStatus.getVisibility() == View.VISIBLE) {
            viewStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the count set in setData, which may include the extra more slot.
     */
    @Override
    public int getItemCount() {

        return itemCount;
    }

    /**
     * Returns the restaurant entry for a position, or null when the list is null or the position
     * is at or past its size, such as the added more slot.
     */
    public TakeOutItems getItem(int position) {
        return this.takeOutItemsList != null && position < this.takeOutItemsList.size() ? this.takeOutItemsList.get(position) : null;
    }


    /**
     * Base holder for the focus overlay used by the focus listener. Each subclass must assign
     * ivFocusStatus in its constructor.
     */
    class ItemCommonHolder extends RecyclerView.ViewHolder {

        public ImageView ivFocusStatus;

        public ItemCommonHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The more tile is built in code, not from a layout, on the FrameLayout made in
     * onCreateViewHolder.
     */
    class MoreHolder extends ItemCommonHolder {
        private FrameLayout flParent;
        private ImageView ivMore, ivNumTag;

        public MoreHolder(View itemView) {
            super(itemView);
            flParent = (FrameLayout) itemView;
            // The frame takes a fixed size of R.dimen.dp_388 by R.dimen.dp_158, with an
            // R.dimen.dp_7 margin on each side.
            int item_width = context.getResources().getDimensionPixelSize(R.dimen.dp_388);
            int item_height = context.getResources().getDimensionPixelSize(R.dimen.dp_158);

            FrameLayout.LayoutParams itemLP = new FrameLayout.LayoutParams(item_width, item_height);
            itemLP.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_7);
            itemLP.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_7);
            itemLP.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_7);
            itemLP.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_7);

            flParent.setLayoutParams(itemLP);

            ivFocusStatus = new ImageView(context);
            FrameLayout.LayoutParams ivFocusStatusLP = new FrameLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp_388), context.getResources().getDimensionPixelSize(R.dimen.dp_158));
            ivFocusStatus.setLayoutParams(ivFocusStatusLP);
            ivFocusStatus.setBackgroundResource(R.drawable.item_select);
            // Children are added in drawing order: the focus overlay first (bottom, starting
            // GONE), then the more image, then the badge on top. The overlay therefore shows only
            // in the inset border around the image.
            flParent.addView(ivFocusStatus);
            ivFocusStatus.setVisibility(View.GONE);
            ivMore = new ImageView(context);
            // The "more" image fills the frame inside a 4 inset.
            FrameLayout.LayoutParams ivMoreLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            ivMoreLP.setMargins(context.getResources().getDimensionPixelSize(R.dimen.dp_4),
                    context.getResources().getDimensionPixelSize(R.dimen.dp_4),
                    context.getResources().getDimensionPixelSize(R.dimen.dp_4),
                    context.getResources().getDimensionPixelSize(R.dimen.dp_4));
            ivMore.setLayoutParams(ivMoreLP);
            flParent.addView(ivMore);

            // A square badge of R.dimen.dp_28 placed at the top-left, R.dimen.dp_4 in from the
            // frame edges.
            ivNumTag = new ImageView(context);
            int numTag_width_height = context.getResources().getDimensionPixelSize(R.dimen.dp_28);
            FrameLayout.LayoutParams numTagLP = new FrameLayout.LayoutParams(numTag_width_height, numTag_width_height);
            numTagLP.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_4);
            numTagLP.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_4);
            ivNumTag.setLayoutParams(numTagLP);
            flParent.addView(ivNumTag);
        }
    }

    /**
     * 24-hour hour:minute pattern used only for the closing time of status 9. One instance is
     * shared by the adapter.
     */
    private SimpleDateFormat format = new SimpleDateFormat("HH:mm");

    /**
     * Holder for a restaurant with no matched dishes. It adds monthly sales and rating views to
     * the shared restaurant views.
     */
    class ShopHolder extends ItemCommonHolder {

        private RoundImageView rivTakeOutShopPic;
        private ImageView ivNumTag;
        private TextView tvTakeOutShopTitle;

        private TextView tvTakeOutShopDistance;
        private TextView tvTakeOutDeliveryTime;
        private LinearLayout llTakeOutDelivery;
        private TextView tvTakeOutShopStatus;
        private TextView tvTakeOutShopSale;

        private ImageView ivTakeOutShopStarLevel;
        private TextView tvTakeOutShopStarLevel;

        public ShopHolder(View itemView) {
            super(itemView);

            rivTakeOutShopPic = (RoundImageView) itemView.findViewById(R.id.riv_item_fusion_takeout_shop_pic);
            rivTakeOutShopPic.setRound(true,true,false,false);
            ivNumTag = (ImageView) itemView.findViewById(R.id.iv_item_fusion_takeout_shop_numtag);
            tvTakeOutShopTitle = (TextView) itemView.findViewById(R.id.tv_item_fusion_takeout_shop_title);
            tvTakeOutShopDistance = (TextView) itemView.findViewById(R.id.tv_item_fusion_takeout_shop_distance);
            tvTakeOutDeliveryTime = (TextView) itemView.findViewById(R.id.tv_item_fusion_takeout_delivery_time);
            llTakeOutDelivery = (LinearLayout) itemView.findViewById(R.id.ll_item_fusion_takeout_shop_delivery);
            tvTakeOutShopStatus = (TextView) itemView.findViewById(R.id.tv_item_fusion_takeout_shop_status);
            tvTakeOutShopSale = (TextView) itemView.findViewById(R.id.tv_item_fusion_takeout_shop_sale);

            ivTakeOutShopStarLevel = (ImageView) itemView.findViewById(R.id.iv_item_fusion_takeout_shop_star_level);
            tvTakeOutShopStarLevel = (TextView) itemView.findViewById(R.id.tv_item_fusion_takeout_shop_star_level);

            // The focus overlay comes from the shop layout, so that layout must contain
            // iv_focus_status.
            ivFocusStatus = (ImageView) itemView.findViewById(R.id.iv_focus_status);

        }
    }

    /**
     * Holder for a restaurant with its first matched dish: restaurant picture, name and delivery
     * or status row, then the dish picture, name, prices and related-count text.
     */
    class ItemHolder extends ItemCommonHolder {

        private RoundImageView rivTakeOutShopPic;
        private ImageView ivNumTag;
        private TextView tvTakeOutShopTitle;

        private LinearLayout llTakeOutDelivery;
        private TextView tvTakeOutShopDistance;
        private TextView tvTakeOutDeliveryTime;
        private TextView tvTakeOutShopStatus;

        private RoundImageView rivTakeOutGoodsPic;
        private TextView tvTakeOutGoodsTitle;

        private TextView tvTakeOutGoodsSalePrice;
        private TextView tvTakeOutOriginalPrice;
        private TextView tvTakeOutGoodsRelatedNum;


        public ItemHolder(View itemView) {
            super(itemView);

            rivTakeOutShopPic = (RoundImageView) itemView.findViewById(R.id.riv_item_fusion_takeout_shop_pic);
            rivTakeOutShopPic.setRound(true, false, false, false);
            ivNumTag = (ImageView) itemView.findViewById(R.id.iv_item_fusion_takeout_numtag);
            tvTakeOutShopTitle = (TextView) itemView.findViewById(R.id.tv_item_fusion_takeout_shop_title);
            llTakeOutDelivery = (LinearLayout) itemView.findViewById(R.id.ll_item_fusion_takeout_shop_delivery);
            tvTakeOutShopDistance = (TextView) itemView.findViewById(R.id.tv_item_fusion_takeout_shop_distance);
            tvTakeOutDeliveryTime = (TextView) itemView.findViewById(R.id.tv_item_fusion_takeout_delivery_time);
            tvTakeOutShopStatus = (TextView) itemView.findViewById(R.id.tv_item_fusion_takeout_shop_status);

            rivTakeOutGoodsPic = (RoundImageView) itemView.findViewById(R.id.riv_item_fusion_takeout_goods_pic);
            // The dish picture corners come from R.dimen.dp_30, set once when the holder is
            // created.
            rivTakeOutGoodsPic.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.dp_30));
            tvTakeOutGoodsTitle = (TextView) itemView.findViewById(R.id.tv_item_fusion_takeout_goods_title);

            tvTakeOutGoodsSalePrice = (TextView) itemView.findViewById(R.id.tv_item_fusion_takeout_goods_sale_price);
            tvTakeOutOriginalPrice = (TextView) itemView.findViewById(R.id.tv_item_fusion_takeout_original_price);
            // setFlags replaces every paint flag with only anti-aliasing and strike-through, so
            // the original price is always drawn crossed out.
            tvTakeOutOriginalPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

            tvTakeOutGoodsRelatedNum = (TextView) itemView.findViewById(R.id.tv_item_fusion_takeout_goods_related_num);

            ivFocusStatus = (ImageView) itemView.findViewById(R.id.iv_focus_status);
        }

    }
}
