/*
 * Shows product search results as focusable tiles in a RecyclerView, optionally ending in a tile
 * that opens the full goods search. setData stores the products and fixes the item count, and
 * getItemViewType makes the last slot the "more" tile when needShowMore is set. onCreateViewHolder
 * and onBindViewHolder then build and fill ItemHolder or MoreHolder for each slot. Binding a
 * product sends an exposure hit and fills price, coupon and badges, and clicks send a control hit
 * and start the detail or search screen. setFusionData must be called before the "more" tile is
 * clicked for it to navigate.
 */
package com.yunos.voice.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tvlife.imageloader.core.assist.FailReason;
import com.tvlife.imageloader.core.listener.ImageLoadingListener;
import com.zalriria.voicesdk.utils.IntentSearchData;
import com.zalriria.voicesdk.view.RoundImageView;
import com.yunos.tv.core.common.ImageLoaderManager;
import com.yunos.tv.core.config.AppInfo;
import com.yunos.tv.core.util.Utils;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.integration.SearchIntegrationResultVO;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.item.ProductDo;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.item.SearchItemResultVO;
import com.yunos.tvtaobao.biz.activity.BaseActivity;
import com.yunos.voice.R;
import com.yunos.voice.utils.DecimalUtils;
import com.zhiping.dev.android.logger.ZpLogger;

import java.util.List;
import java.util.Map;

public class FusionGoodsAdapter extends RecyclerView.Adapter {

    private final String TAG = "FusionGoodsAdapter";
    /**
     * View types returned by getItemViewType; onCreateViewHolder inflates a product tile for
     * TYPE_ITEM and builds a MoreHolder tile in code for any other type.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_MORE = 1;
    private List<ProductDo> mProductDos;
    private ImageLoaderManager imageLoaderManager;
    private Context context;
    /**
     * Set by setData; when true the final slot is the "more" tile instead of a product.
     */
    private boolean needShowMore = false;
    /**
     * Six number badges; binding picks one with (position + takeoutsize) % 6, so the numbering
     * wraps after the sixth.
     */
    private int[] num_resource = {R.drawable.item_tag_num_1, R.drawable.item_tag_num_2, R.drawable.item_tag_num_3,
            R.drawable.item_tag_num_4, R.drawable.item_tag_num_5, R.drawable.item_tag_num_6};
    /**
     * Cached by setData and returned as is by getItemCount, so the count changes only through
     * setData.
     */
    private int itemCount = 0;
    /**
     * Offset added to the position before choosing a number badge.
     */
    private int takeoutsize = 3;
    /**
     * Source of the keywords and result data that the "more" tile passes to the search screen;
     * null until setFusionData.
     */
    private SearchIntegrationResultVO searchIntegrationResultVO;

    public FusionGoodsAdapter(Context context) {
        this.context = context;
        imageLoaderManager = ImageLoaderManager.get();
    }

    public void setFusionData(SearchIntegrationResultVO searchIntegrationResultVO){
        this.searchIntegrationResultVO = searchIntegrationResultVO;
    }

    /**
     * Does not refresh the list, so tiles already bound keep their badges until they are bound
     * again.
     */
    public void setTakeOutSize(int size) {
        ZpLogger.i(TAG, "FusionGoodsAdapter.setTakeOutSize takeoutsize=" + size);
        takeoutsize = size;
    }

    /**
     * Example with needShowMore: 2 products give 3 slots (two products, then the more tile); 5
     * products give 5 slots, so the fifth product's slot becomes the more tile; an empty list
     * gives one more tile; a null list gives none.
     */
    public void setData(List<ProductDo> list, boolean needShowMore) {
        this.needShowMore = needShowMore;
        mProductDos = list;
        if (needShowMore) {
            // the "more" entry gets its own slot only when there are fewer than three products
            itemCount = mProductDos == null ? 0 : mProductDos.size() >= 3 ? mProductDos.size() : mProductDos.size() + 1;
        } else {
            itemCount = mProductDos == null ? 0 : mProductDos.size();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Relies on itemCount from setData; with needShowMore and 5 products, position 4 is
        // TYPE_MORE and positions 0 to 3 are TYPE_ITEM.
        return needShowMore && position == getItemCount() - 1 ? TYPE_MORE : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemCommonHolder viewholder;
        if (viewType == TYPE_ITEM) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_fusion_goods, parent, false);
            // Tiles are focusable so they can take focus, which drives the focus frame and scale
            // animation set in onBindViewHolder.
            view.setFocusable(true);
            viewholder = new ItemHolder(view);
        } else {
            // The more tile starts as a bare FrameLayout; MoreHolder adds its children and sets
            // its size.
            final FrameLayout view = new FrameLayout(parent.getContext());
            view.setFocusable(true);
            viewholder = new MoreHolder(view);
        }
        return viewholder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemHolder) {
            final ItemHolder mProductHolder = (ItemHolder) holder;
            // An ItemHolder is never bound at the last slot when needShowMore is set, so get(position)
            // stays within the list.
            final ProductDo mProduct = mProductDos.get(position);
            // The exposure hit is sent on every bind, so a tile scrolled out and back in is
            // reported again.
            Map<String, String> p = Utils.getProperties();
            if (!TextUtils.isEmpty(mProduct.getSellerId())) p.put("seller_id", mProduct.getSellerId());
            if (!TextUtils.isEmpty(mProduct.getShopId())) p.put("shop_id", mProduct.getShopId());
            if (!TextUtils.isEmpty(mProduct.getItemId())) p.put("item_id", mProduct.getItemId());
            p.put("spm_cnt", "a2o0j.12724102.itemlist");
            Utils.utExposeHit(Utils.utGetCurrentPage(), "Expose_voice_MergeSearch_searchGoods_item", p);
            // Setting the default icon first keeps a reused tile from showing the previous
            // product's picture while the new one loads.
            mProductHolder.rivGoodsPic.setImageResource(R.drawable.default_icon);
            imageLoaderManager.displayImage(mProduct.getPicUrl(), mProductHolder.rivGoodsPic);
            // Each badge follows a fixed rule: this one shows only for the top tag "1000", the
            // next hides only when presale is the text "true", and the postage badge shows only
            // for one exact postage text.
            if ("1000".equals(mProduct.getTopTag())) {
                mProductHolder.ivGoodsAlready.setVisibility(View.VISIBLE);
            } else {
                mProductHolder.ivGoodsAlready.setVisibility(View.GONE);
            }
            if ("true".equals(mProduct.getPresale())) {
                mProductHolder.ivGoodsQuick.setVisibility(View.GONE);
            } else {
                mProductHolder.ivGoodsQuick.setVisibility(View.VISIBLE);
            }
            if ("包邮".equals(mProduct.getPostageTextInfo())) {
                mProductHolder.ivGoodsPostage.setVisibility(View.VISIBLE);
            } else {
                mProductHolder.ivGoodsPostage.setVisibility(View.GONE);
            }
            mProductHolder.tvGoodsTitle.setText(mProduct.getTitle());
            // The price is parsed as given, without the division by 100 used for bill fees, and
            // parseDouble throws NumberFormatException on text that is not a number.
            mProductHolder.tvGoodsPrice.setText("¥ " + DecimalUtils.keep2Decimal(Double.parseDouble(mProduct.getDiscntPrice())));
            // The rebate line has three cases: a coupon amount shows the coupon message followed
            // by the formatted amount, a message alone shows just the message, and neither hides
            // the line.
            if (!TextUtils.isEmpty(mProduct.getCoupon())) {
                String rebateInfo = mProduct.getCouponMessage() + " ¥ " + DecimalUtils.keep2Decimal(Double.parseDouble(mProduct.getCoupon()));
                ZpLogger.i(TAG, "FusionGoodsAdapter.onBindViewHolder rebateInfo=" + rebateInfo);
                if (mProductHolder.tvGoodsRebate.getVisibility() == View.GONE) {
                    mProductHolder.tvGoodsRebate.setVisibility(View.VISIBLE);
                }
                mProductHolder.tvGoodsRebate.setText(rebateInfo);
            } else if (!TextUtils.isEmpty(mProduct.getCouponMessage())) {
                if (mProductHolder.tvGoodsRebate.getVisibility() == View.GONE) {
                    mProductHolder.tvGoodsRebate.setVisibility(View.VISIBLE);
                }
                mProductHolder.tvGoodsRebate.setText(mProduct.getCouponMessage());
            } else {
                if (mProductHolder.tvGoodsRebate.getVisibility() == View.VISIBLE) {
                    mProductHolder.tvGoodsRebate.setVisibility(View.GONE);
                }
            }
            if (!TextUtils.isEmpty(mProduct.getCouponPicUrl())) {
                if (mProductHolder.ivGoodsRebate.getVisibility() == View.GONE) {
                    mProductHolder.ivGoodsRebate.setVisibility(View.VISIBLE);
                }
                // Loaded asynchronously: the badge is made visible at once, then gets the bitmap
                // when loading completes or is hidden again if loading fails; start and cancel
                // events are ignored.
                imageLoaderManager.loadImage(mProduct.getCouponPicUrl(), new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (mProductHolder.ivGoodsRebate.getVisibility() == View.VISIBLE) {
                            mProductHolder.ivGoodsRebate.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        mProductHolder.ivGoodsRebate.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                if (mProductHolder.ivGoodsRebate.getVisibility() == View.VISIBLE) {
                    mProductHolder.ivGoodsRebate.setVisibility(View.GONE);
                }
            }
            // The tag index is the position plus takeoutsize, modulo 6. With the default 3,
            // position 0 uses item_tag_num_4.
            mProductHolder.ivNumTag.setImageDrawable(context.getResources().getDrawable(num_resource[(position + takeoutsize) % 6]));
            // A new listener replaces the previous one on every bind, so a click always uses the
            // product bound last to this tile.
            mProductHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> p = Utils.getProperties();
                    p.put("spm", "a2o0j.12724102.SearchGoods.item");
                    // Requires the context to be a BaseActivity, otherwise the cast throws
                    // ClassCastException.
                    Utils.utControlHit(((BaseActivity) context).getFullPageName(), "searchGoods_item", p);
                    Utils.updateNextPageProperties("a2o0j.12724102.SearchGoods.item");
                    Intent intent = new Intent();
                    // Opens the product detail through a URI carrying the item id, started in a
                    // new task.
                    intent.setData(Uri.parse("zalriria://home?module=detail&itemId=" +
                            mProduct.getItemId() + "&from=voice_application&notshowloading=true&bizcode=voicesdk"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof MoreHolder) {
            MoreHolder moreHolder = (MoreHolder) holder;
            moreHolder.ivMore.setImageResource(R.drawable.bg_more_goods);
            // The more tile gets the next number after the products; with 2 products and
            // takeoutsize 3, position 2 gives index 5, item_tag_num_6.
            moreHolder.ivNumTag.setImageDrawable(context.getResources().getDrawable(num_resource[(position + takeoutsize) % 6]));
            moreHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, String> p = Utils.getProperties();
                    p.put("spm", "a2o0j.12724102.SearchGoods.more");
                    Utils.utControlHit(((BaseActivity) context).getFullPageName(), "searchGoods_more", p);
                    Utils.updateNextPageProperties("a2o0j.12724102.SearchGoods.more");
                    // Copies keywords, item result, spoken text and tips into a new
                    // SearchItemResultVO, hands it over through the IntentSearchData singleton,
                    // and starts GoodsSearchActivity by class name with the keywords as an extra.
                    SearchItemResultVO searchItemResultVO = new SearchItemResultVO();
                    // Without setFusionData nothing is opened, though the control hit above is
                    // still sent.
                    if(searchIntegrationResultVO != null){
                        searchItemResultVO.setKeywords(searchIntegrationResultVO.getKeywords());
                        searchItemResultVO.setSearchItemDO(searchIntegrationResultVO.getSearchItemDO());
                        searchItemResultVO.setSpoken(searchIntegrationResultVO.getSpoken());
                        searchItemResultVO.setTips(searchIntegrationResultVO.getTips());
                        Intent intent = new Intent();
                        intent.setClassName(AppInfo.getPackageName(), "com.yunos.voice.activity.GoodsSearchActivity");
                        IntentSearchData.getIntence().setSearchItemResultVO(searchItemResultVO);
                        intent.putExtra("keyword", searchItemResultVO.getKeywords());
                        context.startActivity(intent);
                    }
                }
            });
        }
        // Both holder types share this focus behaviour: gaining focus shows the frame and scales
        // the tile to 1.05 over 300 ms, losing focus hides the frame and scales back to 1.
        if (holder instanceof ItemCommonHolder) {
            final ItemCommonHolder itemCommonHolder = (ItemCommonHolder) holder;
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        itemCommonHolder.ivFocusStatus.setVisibility(View.VISIBLE);
                        ViewCompat.animate(view)
                                .scaleX(1.05f)
                                .scaleY(1.05f)
                                .setDuration(300)
                                .start();
                    } else {
                        itemCommonHolder.ivFocusStatus.setVisibility(View.INVISIBLE);
                        ViewCompat.animate(view)
                                .scaleX(1f)
                                .scaleY(1f)
                                .setDuration(300)
                                .start();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Returns null for positions past the list, such as the more tile's slot when there are fewer
     * than three products, instead of throwing.
     */
    public ProductDo getItem(int pos) {
        return mProductDos != null && pos < mProductDos.size() ? mProductDos.get(pos) : null;
    }

    public SearchIntegrationResultVO getSearchIntegrationResultVO() {
        return searchIntegrationResultVO;
    }

    /**
     * Common base so the focus listener can reach ivFocusStatus without knowing the concrete tile
     * type; each subclass must assign it.
     */
    class ItemCommonHolder extends RecyclerView.ViewHolder {

        public ImageView ivFocusStatus;

        public ItemCommonHolder(View itemView) {
            super(itemView);
        }
    }

    public class ItemHolder extends ItemCommonHolder {

        private RoundImageView rivGoodsPic;
        private TextView tvGoodsTitle;
        private TextView tvGoodsPrice;
        private TextView tvGoodsRebate;
        private ImageView ivGoodsRebate;
        private ImageView ivGoodsAlready;
        private ImageView ivGoodsPostage;
        private ImageView ivGoodsQuick;
        private ImageView ivNumTag;

        /**
         * Finds all product views once per inflated tile; the focus frame comes from the same
         * layout.
         */
        public ItemHolder(View itemView) {
            super(itemView);
            rivGoodsPic = (RoundImageView) itemView.findViewById(R.id.riv_item_fusion_goods_pic);
            rivGoodsPic.setRound(true, true, false, false);
            ivNumTag = (ImageView) itemView.findViewById(R.id.iv_item_fusion_goods_numtag);
            tvGoodsTitle = (TextView) itemView.findViewById(R.id.tv_item_fusion_goods_title);
            tvGoodsPrice = (TextView) itemView.findViewById(R.id.tv_item_fusion_goods_price);
            ivGoodsRebate = (ImageView) itemView.findViewById(R.id.iv_item_fusion_goods_rebate);
            tvGoodsRebate = (TextView) itemView.findViewById(R.id.tv_item_fusion_goods_rebate);
            ivGoodsPostage = (ImageView) itemView.findViewById(R.id.iv_item_fusion_goods_postage);
            ivGoodsAlready = (ImageView) itemView.findViewById(R.id.iv_item_fusion_goods_already_buy);
            ivGoodsQuick = (ImageView) itemView.findViewById(R.id.iv_item_fusion_goods_quick);
            ivFocusStatus = (ImageView) itemView.findViewById(R.id.iv_focus_status);
        }
    }

    class MoreHolder extends ItemCommonHolder {

        private FrameLayout flParent;
        private ImageView ivMore;
        private ImageView ivNumTag;

        /**
         * Builds the more tile in code: a frame sized by the dp_388 and dp_158 dimensions with
         * dp_7 margins on every side, holding the focus frame, the more picture and the number
         * tag.
         */
        public MoreHolder(View itemView) {
            super(itemView);
            flParent = (FrameLayout) itemView;
            int item_width = context.getResources().getDimensionPixelSize(R.dimen.dp_388);
            int item_height = context.getResources().getDimensionPixelSize(R.dimen.dp_158);
            FrameLayout.LayoutParams itemLP = new FrameLayout.LayoutParams(item_width, item_height);
            itemLP.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_7);
            itemLP.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_7);
            itemLP.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_7);
            itemLP.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_7);
            flParent.setLayoutParams(itemLP);
            // The focus frame uses the same two dimensions as the tile and stays GONE until the
            // tile first gains focus.
            ivFocusStatus = new ImageView(context);
            FrameLayout.LayoutParams ivFocusStatusLP = new FrameLayout.LayoutParams(
                    context.getResources().getDimensionPixelSize(R.dimen.dp_388),
                    context.getResources().getDimensionPixelSize(R.dimen.dp_158)
            );
            ivFocusStatus.setLayoutParams(ivFocusStatusLP);
            ivFocusStatus.setBackgroundResource(R.drawable.item_select);
            // FrameLayout draws later children above earlier ones, so adding in this order puts
            // the more picture over the focus frame and the number tag on top of both.
            flParent.addView(ivFocusStatus);
            ivFocusStatus.setVisibility(View.GONE);
            ivMore = new ImageView(context);
            // The picture fills the tile minus the margins set below.
            FrameLayout.LayoutParams ivMoreLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            ivMoreLP.setMargins(context.getResources().getDimensionPixelSize(R.dimen.dp_4)
                    , context.getResources().getDimensionPixelSize(R.dimen.dp_4)
                    , context.getResources().getDimensionPixelSize(R.dimen.dp_4)
                    , context.getResources().getDimensionPixelSize(R.dimen.dp_4));
            ivMore.setLayoutParams(ivMoreLP);
            flParent.addView(ivMore);
            ivNumTag = new ImageView(context);
            // The number tag is a dp_28 square placed dp_4 in from the top-left corner.
            int numTag_width_height = context.getResources().getDimensionPixelSize(R.dimen.dp_28);
            FrameLayout.LayoutParams numTagLP = new FrameLayout.LayoutParams(numTag_width_height, numTag_width_height);
            numTagLP.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_4);
            numTagLP.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_4);
            ivNumTag.setLayoutParams(numTagLP);
            flParent.addView(ivNumTag);
        }
    }
}
