/*
 * Binds takeout-shop search results to RecyclerView rows, choosing between two row layouts by
 * whether an entity carries matching goods. setData stores the list and caches its size.
 * onCreateViewHolder inflates the layout for the type that getItemViewType reports.
 * onBindViewHolder first fills the fields that the abstract TakeOutViewHolder shares, then the
 * fields of the concrete subclass, and attaches focus and click listeners. A click reports an
 * analytics hit and starts an activity from a deep-link URI. Only the goods variant of that URI
 * carries the keywords stored by setKeyWords, so they must be set before the user clicks for the
 * search words to be passed along.
 */
package com.yunos.voice.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalriria.voicesdk.view.RoundImageView;
import com.yunos.tv.core.common.ImageLoaderManager;
import com.yunos.tv.core.util.Utils;
import com.yunos.tvtaobao.biz.request.bo.EntityListBean;
import com.yunos.tvtaobao.biz.request.bo.ItemListBean;
import com.yunos.tvtaobao.biz.widget.FlowLayoutManager;
import com.yunos.tvtaobao.biz.widget.SpaceItemDecoration;
import com.yunos.voice.R;
import com.yunos.voice.activity.TakeOutSearchActivity;
import com.yunos.voice.utils.DecimalUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rows are recycled, so every bind resets each view it touches: text is cleared, divider
 * visibility is restored and adapters are swapped rather than left from the previous shop.
 */
public class TakeOutAdapter extends RecyclerView.Adapter {


    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder, so both
     * methods must agree on these two values.
     */
    private static final int TYPE_SHOP_AND_GOODS = 1;
    private static final int TYPE_SHOP = 0;

    /**
     * Cached copy of the list size, refreshed only in setData, so changing the list in place
     * without calling setData leaves getItemCount stale.
     */
    private int itemCount = 0;
    private List<EntityListBean> entityListBeans;
    private ImageLoaderManager imageLoaderManager;
    // 点击开始跳转需要的
    private String keywords;

    /**
     * Shop status values matched exactly in the onBindViewHolder switch; any other string changes
     * neither the status label nor the full-reduction list.
     */
    private static final String SELLING = "SELLING";
    private static final String RESTING = "RESTING";
    private static final String BOOKING = "BOOKING";
    private static final String WILLRESTING = "WILLRESTING";

    private Context context;
    /**
     * Four rank badges reused in a cycle by position % 4.
     */
    private int[] num_resource = {R.drawable.item_tag_num_1, R.drawable.item_tag_num_2, R.drawable.item_tag_num_3, R.drawable.item_tag_num_4};


    public TakeOutAdapter(Context context) {
        this.context = context;
        imageLoaderManager = ImageLoaderManager.get();
    }

    /**
     * A null list gives a count of zero, so onBindViewHolder and getItemViewType are never called
     * against a null list; notifyDataSetChanged rebinds every visible row.
     */
    public void setData(List<EntityListBean> list) {
        this.entityListBeans = list;
        itemCount = entityListBeans == null ? 0 : entityListBeans.size();
        notifyDataSetChanged();
    }

    public void setKeyWords(String keyWs) {
        keywords = keyWs;
    }

    /**
     * Any viewType other than the two constants returns null, so getItemViewType must only ever
     * return TYPE_SHOP_AND_GOODS or TYPE_SHOP.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_SHOP_AND_GOODS:
                // The row must be focusable, or the focus listener set in onBindViewHolder never
                // fires and the row cannot be selected by key navigation.
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_takeout, parent, false);
                // 可获取焦点
                itemView.setFocusable(true);
                viewHolder = new TakeOutWithGoodsViewHolder(itemView);
                break;
            case TYPE_SHOP:
                View itemViewOnlyShop = LayoutInflater.from(context).inflate(R.layout.item_takeout_only_shop, parent, false);
                // 可获取焦点
                itemViewOnlyShop.setFocusable(true);
                viewHolder = new TakeOutOnlyShopViewHolder(itemViewOnlyShop);
                break;

        }

        return viewHolder;
    }

    /**
     * Binding runs in two stages: the shared shop fields through the TakeOutViewHolder cast, then
     * the subclass-only fields, and finally the click listener, which is set for every non-null
     * entity.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final EntityListBean entityListBean = entityListBeans.get(position);
        if (entityListBean != null) {
            if (holder instanceof TakeOutViewHolder) {
                final TakeOutViewHolder takeOutViewHolder = (TakeOutViewHolder) holder;
                // 开启软件绘制层
                takeOutViewHolder.itemView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // The placeholder is set before the async load so that a recycled row does not
                // show the previous shop's logo while the new one downloads.
                takeOutViewHolder.ivShopIcon.setImageResource(R.drawable.default_icon);
                // 商铺头像
                imageLoaderManager.displayImage(entityListBean.getShopLogo(), takeOutViewHolder.ivShopIcon);
                // 序号
                takeOutViewHolder.ivNum.setImageDrawable(context.getResources().getDrawable(num_resource[position % 4]));
                // 商铺名称
                if (!TextUtils.isEmpty(entityListBean.getName())) {
                    takeOutViewHolder.tvShopName.setText(entityListBean.getName());
                } else {
                    takeOutViewHolder.tvShopName.setText("");
                }

                // The divider is made visible again on every bind because a recycled holder may
                // still hold GONE from an earlier shop with no minimum order.
                takeOutViewHolder.viewDevideLineDeliveryFee.setVisibility(View.VISIBLE);
                // 起送
                if (!TextUtils.isEmpty(entityListBean.getDeliverAmount())) {
                    // A non-empty deliverAmount must parse as a double, otherwise parseDouble
                    // throws; the parsed value is formatted by DecimalUtils before the prefix is
                    // added.
                    takeOutViewHolder.tvStartingDeliverPrice.setText("起送 ¥ " + DecimalUtils.divide100Keep2Decimal(Double.parseDouble(entityListBean.getDeliverAmount())));
                } else {
                    takeOutViewHolder.viewDevideLineDeliveryFee.setVisibility(View.GONE);
                    takeOutViewHolder.tvStartingDeliverPrice.setText("");
                }
                // 配送费
                if (!TextUtils.isEmpty(entityListBean.getAgentFee())) {
                    takeOutViewHolder.tvDeliveryFee.setText("配送 ¥ " + DecimalUtils.divide100Keep2Decimal(Double.parseDouble(entityListBean.getAgentFee())));
                } else {
                    takeOutViewHolder.tvDeliveryFee.setText("");
                }

                takeOutViewHolder.viewDevideLinePrice.setVisibility(View.VISIBLE);
                // 平均价格
                if (!TextUtils.isEmpty(entityListBean.getPerCapitaPrice())) {
                    takeOutViewHolder.tvPerCapitaPrice.setText("人均 ¥ " + DecimalUtils.divide100Keep2Decimal(Double.parseDouble(entityListBean.getPerCapitaPrice())));
                } else {
                    takeOutViewHolder.viewDevideLinePrice.setVisibility(View.GONE);
                    takeOutViewHolder.tvPerCapitaPrice.setText("");
                }

                // This one divider depends on two fields: it is hidden if either the distance or
                // the average delivery time is empty, and shown only when both are present.
                takeOutViewHolder.viewDevideLineTime.setVisibility(View.VISIBLE);
                // 配送长度
                if (!TextUtils.isEmpty(entityListBean.getDistance())) {
                    // Distance is parsed and formatted by the divide-by-1000 helper, then the
                    // kilometre unit is appended.
                    takeOutViewHolder.tvDeliveryDistance.setText(DecimalUtils.divide1000Keep2Decimal(Double.parseDouble(entityListBean.getDistance())) + "千米");
                } else {
                    takeOutViewHolder.viewDevideLineTime.setVisibility(View.GONE);
                    takeOutViewHolder.tvDeliveryDistance.setText("");
                }
                // 平均配送时间
                if (!TextUtils.isEmpty(entityListBean.getAverageDeliverTime())) {
                    takeOutViewHolder.tvDeliveryTime.setText(entityListBean.getAverageDeliverTime());
                } else {
                    takeOutViewHolder.viewDevideLineTime.setVisibility(View.GONE);
                    takeOutViewHolder.tvDeliveryTime.setText("");
                }
                // 满减
                takeOutViewHolder.rvFullReduction.setAdapter(null);
                // Only the first activity's full-reduce list is used, and only when that list
                // exists and is non-empty.
                if (entityListBean.getActivityList() != null && entityListBean.getActivityList().size() > 0 && entityListBean.getActivityList().get(0).getFullReduceDetailDTOList() != null && entityListBean.getActivityList().get(0).getFullReduceDetailDTOList().size() > 0) {
                    List<EntityListBean.ActivityListBean.FullReduceDetailDTOListBean> fullReduceDetailDTOListBeanList = entityListBean.getActivityList().get(0).getFullReduceDetailDTOList();
                    List<String> fullReduceList = new ArrayList<>();

                    for (int i = 0; i < fullReduceDetailDTOListBeanList.size(); i++) {
                        EntityListBean.ActivityListBean.FullReduceDetailDTOListBean fullReduceDetailDTOListBean = fullReduceDetailDTOListBeanList.get(i);
                        if (fullReduceDetailDTOListBean != null) {
                            // Entries missing either amount are skipped. For example, sumCondition
                            // "3000" and onLineReduce "500" yield "满" + formatted 3000 + "减" +
                            // formatted 500, each passed through divide100Keep2Decimal.
                            if (fullReduceDetailDTOListBean.getOnLineReduce() != null && fullReduceDetailDTOListBean.getSumCondition() != null) {
                                // 满减活动名称
                                fullReduceList.add("满" + DecimalUtils.divide100Keep2Decimal(Double.parseDouble(fullReduceDetailDTOListBean.getSumCondition())) + "减" + DecimalUtils.divide100Keep2Decimal(Double.parseDouble(fullReduceDetailDTOListBean.getOnLineReduce())));
                            }
                        }
                    }
                    takeOutViewHolder.rvFullReduction.setAdapter(new FullReduceAdapter(fullReduceList, context));
                }

                // SELLING shows the full-reduction list and hides the status label; the three
                // other states do the reverse and give the label a matching background.
                if (entityListBean.getShopStatus() != null) {
                    String shopStatus = entityListBean.getShopStatus();
                    switch (shopStatus) {
                        case SELLING:
                            takeOutViewHolder.rvFullReduction.setVisibility(View.VISIBLE);
                            takeOutViewHolder.tvShopStatus.setVisibility(View.GONE);
                            takeOutViewHolder.tvShopStatus.setText("");
                            break;
                        case RESTING:
                            takeOutViewHolder.rvFullReduction.setVisibility(View.GONE);
                            takeOutViewHolder.tvShopStatus.setVisibility(View.VISIBLE);
                            takeOutViewHolder.tvShopStatus.setText("商家休息中，暂停接单");
                            takeOutViewHolder.tvShopStatus.setBackgroundResource(R.drawable.bg_shop_status_resting);
                            break;
                        case WILLRESTING:
                            takeOutViewHolder.rvFullReduction.setVisibility(View.GONE);
                            takeOutViewHolder.tvShopStatus.setVisibility(View.VISIBLE);
                            takeOutViewHolder.tvShopStatus.setText("即将休息");
                            takeOutViewHolder.tvShopStatus.setBackgroundResource(R.drawable.bg_shop_status_willresting);
                            break;
                        case BOOKING:
                            takeOutViewHolder.rvFullReduction.setVisibility(View.GONE);
                            takeOutViewHolder.tvShopStatus.setVisibility(View.VISIBLE);
                            takeOutViewHolder.tvShopStatus.setText("接受预定");
                            takeOutViewHolder.tvShopStatus.setBackgroundResource(R.drawable.bg_shop_status_booking);
                            break;
                    }


                }

                // The listener is replaced on each bind so it always refers to the current holder;
                // focus shows the focus frame and scales the row to 1.09 over 150 ms, and losing
                // focus reverses both.
                holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            takeOutViewHolder.ivFocusStatus.setVisibility(View.VISIBLE);
                            ViewCompat.animate(v).scaleX(1.09f).scaleY(1.09f).setDuration(150).start();
                        } else {
                            takeOutViewHolder.ivFocusStatus.setVisibility(View.INVISIBLE);
                            ViewCompat.animate(v).scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
                        }
                    }
                });
            }

            // The two subclasses are exclusive, so exactly one of these branches fills the
            // type-specific views.
            if (holder instanceof TakeOutWithGoodsViewHolder) {
                TakeOutWithGoodsViewHolder takeOutWithGoodsViewHolder = (TakeOutWithGoodsViewHolder) holder;

                takeOutWithGoodsViewHolder.rivGoodsPic.setImageResource(R.drawable.default_icon);

                List<ItemListBean> itemListBeanList = entityListBean.getItemList();
                // Only the first matching item is shown. The count text distinguishes one item
                // from several, e.g. one item gives "共1件相关商品"; a list of size 0 never reaches here
                // because getItemViewType would have chosen TYPE_SHOP.
                if (itemListBeanList != null && itemListBeanList.size() > 0) {
                    ItemListBean itemListBean = itemListBeanList.get(0);
                    if (itemListBean != null) {
                        // 商品头像
                        imageLoaderManager.displayImage(itemListBean.getItemPicts(), takeOutWithGoodsViewHolder.rivGoodsPic);
                        // 商品名称
                        if (!TextUtils.isEmpty(itemListBean.getTitle())) {
                            takeOutWithGoodsViewHolder.tvGoodsName.setText(itemListBean.getTitle());
                        } else {
                            takeOutWithGoodsViewHolder.tvGoodsName.setText("");
                        }
                        // 价格
                        if (!TextUtils.isEmpty(itemListBean.getPromotionPrice())) {
                            takeOutWithGoodsViewHolder.tvCurrentPrice.setText("¥ " + DecimalUtils.divide100Keep2Decimal(Double.parseDouble(itemListBean.getPromotionPrice())));
                        } else {
                            takeOutWithGoodsViewHolder.tvCurrentPrice.setText("");
                        }
                    }

                    // 更多商品信息
                    if (itemListBeanList.size() > 1) {
                        takeOutWithGoodsViewHolder.tvRelevantGoodsNum.setText("更多相关商品请进店");
                    } else {
                        takeOutWithGoodsViewHolder.tvRelevantGoodsNum.setText("共" + itemListBeanList.size() + "件相关商品");
                    }
                }
            } else if (holder instanceof TakeOutOnlyShopViewHolder) {
                TakeOutOnlyShopViewHolder takeOutOnlyShopViewHolder = (TakeOutOnlyShopViewHolder) holder;

                // 商铺星级
                if (takeOutOnlyShopViewHolder.ivShopRank != null) {
                    // Clearing the drawable first keeps a recycled row from showing another shop's
                    // star image while loading.
                    takeOutOnlyShopViewHolder.ivShopRank.setImageDrawable(null);
                    imageLoaderManager.displayImage(entityListBean.getStarPicUrl(), takeOutOnlyShopViewHolder.ivShopRank);
                }

                // 月销
                if (takeOutOnlyShopViewHolder.tvSoldNum != null) {
                    if (entityListBean.getSaleCount() != null) {
                        takeOutOnlyShopViewHolder.tvSoldNum.setText("月销" + entityListBean.getSaleCount() + "笔");
                    } else {
                        takeOutOnlyShopViewHolder.tvSoldNum.setText("");
                    }
                }

            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context must be a TakeOutSearchActivity, because its page name is read
                    // through this cast when the hit is reported.
                    Utils.utControlHit(((TakeOutSearchActivity) context).getFullPageName(), "item", initTBSProperty("a2o0j.12732515.takeout.shop"));
                    Utils.updateNextPageProperties("a2o0j.12732515.takeout.shop");
                    Intent intent = new Intent();
                    String targetUri = null;
                    // The goods variant adds the stored keywords, encoded with Uri.encode, so
                    // spaces or non-ASCII query words survive the query string; the shop-only
                    // variant sends just the shop id.
                    if (holder instanceof TakeOutWithGoodsViewHolder) {
                        targetUri = "zalriria://home?app=takeout&module=takeouthome&shopId=" + entityListBean.getShopId() + "&searchWords=" + Uri.encode(keywords) + "&from=voice_application";
                    }
                    if (holder instanceof TakeOutOnlyShopViewHolder) {
                        targetUri = "zalriria://home?app=takeout&module=takeouthome&shopId=" + entityListBean.getShopId() + "&from=voice_application";
                    }
                    intent.setData(Uri.parse(targetUri));
                    // NEW_TASK is set so the start also works when the context is not an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Unlike the bind path, this accessor returns null for a null list or a position at or past
     * the end instead of throwing.
     */
    public EntityListBean getItem(int position) {
        return entityListBeans != null && position < entityListBeans.size() ? entityListBeans.get(position) : null;
    }

    /**
     * A shop with at least one matching item gets the goods layout, e.g. an item list of size 3
     * gives TYPE_SHOP_AND_GOODS, while a null or empty list gives TYPE_SHOP.
     */
    @Override
    public int getItemViewType(int position) {
        EntityListBean entityListBean = entityListBeans.get(position);
        List<ItemListBean> itemListBeans = entityListBean.getItemList();
        return itemListBeans != null && itemListBeans.size() > 0 ? TYPE_SHOP_AND_GOODS : TYPE_SHOP;
    }

    // 点击跳转的ut参数
    public Map<String, String> initTBSProperty(String spm) {
        // The shared property map from Utils is extended with the spm key, but only when spm is
        // non-empty.
        Map<String, String> p = Utils.getProperties();
        if (!TextUtils.isEmpty(spm)) {
            p.put("spm", spm);
        }
        return p;
    }

    /**
     * Row holder for a shop plus its first matching item.
     */
    public class TakeOutWithGoodsViewHolder extends TakeOutViewHolder {
        private RoundImageView rivGoodsPic;
        private TextView tvGoodsName;
        private TextView tvCurrentPrice;
        private TextView tvRelevantGoodsNum;

        public TakeOutWithGoodsViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        /**
         * This runs after the base constructor, which has already looked up rvFullReduction, so
         * the decoration and layout manager are applied to a non-null view once per holder.
         * Binding then only swaps adapters, which avoids stacking decorations on reuse.
         */
        private void findViews(View itemView) {
            rivGoodsPic = (RoundImageView) itemView.findViewById(R.id.riv_goods_pic);
            rivGoodsPic.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.dp_42));
            tvGoodsName = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tvCurrentPrice = (TextView) itemView.findViewById(R.id.tv_current_price);
            tvRelevantGoodsNum = (TextView) itemView.findViewById(R.id.tv_relevant_goods_num);
            // ivShopIcon is looked up here rather than in the base constructor, so each subclass
            // must assign it before any bind dereferences it.
            ivShopIcon = (RoundImageView) itemView.findViewById(R.id.iv_shop_icon);
            ivShopIcon.setRound(true, false, false, false);
            FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
            flowLayoutManager.setLine(1);
            rvFullReduction.addItemDecoration(new SpaceItemDecoration(context.getResources().getDimensionPixelSize(R.dimen.dp_3)));
            rvFullReduction.setLayoutManager(flowLayoutManager);
        }
    }

    /**
     * Row holder for a shop without goods. Its ivShopRank and tvSoldNum fields hide the base-class
     * ivShopRank, and onBindViewHolder writes through these subclass fields.
     */
    public class TakeOutOnlyShopViewHolder extends TakeOutViewHolder {
        private ImageView ivShopRank;
        private TextView tvSoldNum;

        public TakeOutOnlyShopViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View itemView) {
            ivShopRank = (ImageView) itemView.findViewById(R.id.iv_shop_rank);
            tvSoldNum = (TextView) itemView.findViewById(R.id.tv_sold_num);
            ivShopIcon = (RoundImageView) itemView.findViewById(R.id.iv_shop_icon);
            ivShopIcon.setRound(true, true, false, false);
            // Unlike the goods layout, the reductions here flow over two lines, and
            // SpaceItemDecoration receives two spacing values instead of one.
            FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
            flowLayoutManager.setLine(2);
            rvFullReduction.addItemDecoration(new SpaceItemDecoration(context.getResources().getDimensionPixelSize(R.dimen.dp_3), context.getResources().getDimensionPixelSize(R.dimen.dp_8)));
            rvFullReduction.setLayoutManager(flowLayoutManager);
        }
    }


    /**
     * Holds the views common to both layouts; every id looked up here must exist in both inflated
     * layouts, since onBindViewHolder uses these fields without null checks.
     */
    public abstract class TakeOutViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView ivShopIcon;
        public ImageView ivNum;
        public TextView tvShopName;
        public ImageView ivShopRank;
        public TextView tvStartingDeliverPrice;
        public TextView tvDeliveryFee;
        public TextView tvPerCapitaPrice;
        public TextView tvDeliveryDistance;
        public TextView tvDeliveryTime;
        public TextView tvShopStatus;

        public RecyclerView rvFullReduction;
        public ImageView ivFocusStatus;

        /**
         * Divider views that onBindViewHolder hides whenever the neighbouring data field is empty.
         */
        public View viewDevideLineTime;
        public View viewDevideLinePrice;
        public View viewDevideLineDeliveryFee;

        public TakeOutViewHolder(View itemView) {
            super(itemView);
            ivNum = (ImageView) itemView.findViewById(R.id.iv_num);
            tvShopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
            ivShopRank = (ImageView) itemView.findViewById(R.id.iv_shop_rank);
            tvStartingDeliverPrice = (TextView) itemView.findViewById(R.id.tv_starting_deliver_price);
            tvDeliveryFee = (TextView) itemView.findViewById(R.id.tv_delivery_fee);
            tvPerCapitaPrice = (TextView) itemView.findViewById(R.id.tv_per_capita_price);
            tvDeliveryDistance = (TextView) itemView.findViewById(R.id.tv_delivery_distance);
            tvDeliveryTime = (TextView) itemView.findViewById(R.id.tv_delivery_time);
            tvShopStatus = (TextView) itemView.findViewById(R.id.tv_shop_status);
            rvFullReduction = (RecyclerView) itemView.findViewById(R.id.rv_full_reduction);
            ivFocusStatus = (ImageView) itemView.findViewById(R.id.iv_focus_status);

            viewDevideLineTime = itemView.findViewById(R.id.view_devide_line_time);
            viewDevideLinePrice = itemView.findViewById(R.id.view_devide_line_price);
            viewDevideLineDeliveryFee = itemView.findViewById(R.id.view_devide_line_delivery_fee);
        }
    }

}
