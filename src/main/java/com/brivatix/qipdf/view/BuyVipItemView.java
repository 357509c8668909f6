/*
 * Builds one selectable membership purchase option by inflating view_buy_vip_item into this
 * LinearLayout and caching its child views. Callers fill it through setSkuInfo, which keeps the
 * SkuBean and renders its price, reduced by the UserManager ticket when one exists. They then
 * toggle the selected look with setChose. The constructors must run init first, since every setter
 * writes to the views found there.
 */
package com.brivatix.qipdf.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brivatix.qipdf.Bean.SkuBean;
import com.brivatix.qipdf.R;
import com.brivatix.qipdf.manager.UserManager;

/**
 *    自定义组合控件-购买会员选项
 */
public class BuyVipItemView extends LinearLayout {

    RelativeLayout mRlAll;
    TextView mTvMoney;
    TextView mTvTime;
    TextView mTvOriginalMoney;
    View mView;
    ImageView mIvIcon;

    /**
     * Last SkuBean passed to setSkuInfo; it stays null until that call.
     */
    SkuBean skuInfo;

    Context mContext;

    public BuyVipItemView(Context context) {
        super(context);
        init(context);
    }

    public BuyVipItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BuyVipItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        initAttr(context, attrs, defStyleAttr);
    }


    private void init(Context context) {
        mContext = context;
        // Inflated without a parent, so the layout's root params are ignored and the MATCH_PARENT
        // params below decide its size instead.
        mView = LayoutInflater.from(context).inflate(R.layout.view_buy_vip_item, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mView, layoutParams);

        // These lookups search the children just added, so they must follow addView; a missing id
        // would leave the field null and the setters would throw.
        mTvMoney = findViewById(R.id.app_tv_get_vip_money);
        mTvTime = findViewById(R.id.app_tv_get_vip_time);
        mRlAll = findViewById(R.id.app_rl_get_vip_all);
        mIvIcon = findViewById(R.id.app_iv_get_vip_icon);
        mTvOriginalMoney = findViewById(R.id.app_tv_get_vip_original_money);
    }

    public void setMoney(CharSequence sequence) {
        mTvMoney.setText(sequence);
    }

    public void setTime(CharSequence sequence) {
        mTvTime.setText(sequence);
    }

    /**
     * The money text takes the same colour in both states; only the background, the time and
     * original-price colours and the check icon follow the selection.
     */
    public void setChose(boolean chose) {
        mRlAll.setBackgroundResource(chose ? R.drawable.bg_app_vip_item_s : R.drawable.bg_app_vip_item_n);
        mTvTime.setTextColor(chose ? ContextCompat.getColor(getContext(), R.color.white) : ContextCompat.getColor(getContext(), R.color.app_accent_text_color));
        mTvMoney.setTextColor(ContextCompat.getColor(getContext(), R.color.app_main_light_color));
        mTvOriginalMoney.setTextColor(chose ? ContextCompat.getColor(getContext(), R.color.white) : ContextCompat.getColor(getContext(), R.color.app_accent_text_color));
        mIvIcon.setVisibility(chose ? VISIBLE : GONE);
    }


    public void setSkuInfo(SkuBean data) {
        skuInfo = data;
        mTvTime.setText(data.getDescription());
        if (UserManager.getInstance().getTicketBean()!=null) {
            mTvOriginalMoney.setVisibility(VISIBLE);
            // Subtracts the ticket value from the price and truncates toward zero: a price of
            // "30.0" and a value of "5.5" give 24.5, shown as 24元. A non-numeric string throws
            // NumberFormatException.
            int money = (int) (Double.parseDouble(data.getPrice()) - Double.parseDouble(UserManager.getInstance().getTicketBean().getValue()));
            mTvMoney.setText(money+"元"+"/"+data.getTitle());
            mTvOriginalMoney.setText(mContext.getString(R.string.original_price)+data.getPrice()+"/"+data.getTitle());
            // Sets the paint's flags to strike-through alone, replacing any flags already set on
            // it.
            mTvOriginalMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }else {
            // INVISIBLE rather than GONE keeps the original-price view's space in the layout.
            mTvOriginalMoney.setVisibility(INVISIBLE);
            // Without a ticket the raw price string is shown unparsed, with no 元 suffix added.
            mTvMoney.setText(data.getPrice()+"/"+data.getTitle());
        }
    }


    private void initAttr(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    }

}
