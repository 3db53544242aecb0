/*
 * Shows a list of orders in a RecyclerView, one row per RowsBean, with icon, name, time, amount
 * and a status label. The list passed in is held by reference, and setData swaps it and redraws
 * every row. Binding formats the row's fields: the time loses its last three characters, the
 * amount is divided by 100 and shown with two decimals, and the numeric status is mapped to fixed
 * text.
 */
package cn.aldevia.workgo.modules.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.modules.mine.bean.MyOrderBean;

import com.bumptech.glide.Glide;

import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.MyOrderHolder>{

    private Context mContext;
    private List<MyOrderBean.RowsBean> mList;

    public MyOrderAdapter(Context context, List<MyOrderBean.RowsBean> list){
        this.mContext = context;
        this.mList = list;
    }
    @Override
    public MyOrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_indent,parent,false);
        return new MyOrderHolder(view);
    }

    @Override
    public void onBindViewHolder(MyOrderHolder holder, int position) {
        MyOrderBean.RowsBean data = mList.get(position);
        // The placeholder image shows while Glide fetches the row's icon.
        Glide.with(mContext).load(data.getServiceIcon()).placeholder(R.mipmap.bg_home).into(holder.mIcon);
        holder.mName.setText(data.getServiceName());
        // Drops the last three characters, so a 19-character time string keeps its first 16.
        String time = data.getCtime().substring(0, data.getCtime().length() - 3);
        holder.mTime.setText(time);
        holder.mMoneyDesc.setText(Html.fromHtml(mContext.getString(R.string.order_trade_amount)));
        // Float division by 100 turns an amount of 12345 into "123.45"; String.format uses the
        // default locale.
        holder.mMoney.setText(String.format("%.2f",data.getOrderAmount()/100f));
        // Starts empty so a status outside 0 to 3 leaves the label blank instead of keeping a
        // recycled row's old text.
        String statusStr ="";
        switch (data.getOrderStatus()){
            case 0:
                statusStr = "等待支付";
                break;
            case 1:
                statusStr = "交易中";
                break;
            case 2:
                statusStr = "交易成功";
                break;
            case 3:
                statusStr = "交易取消";
                break;
            default:
                break;
        }
        holder.mState.setText(statusStr);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can exist before any data arrives.
        return mList == null?0:mList.size();
    }

    /**
     * Looks up its six views once per inflated row, so binding does no lookups.
     */
    class MyOrderHolder extends RecyclerView.ViewHolder{


        public ImageView mIcon;
        public TextView mName;
        public TextView mState;
        public TextView mMoney;
        public TextView mTime;
        public TextView mMoneyDesc;
        public MyOrderHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.iv_icon);
            mName = itemView.findViewById(R.id.tv_name);
            mState = itemView.findViewById(R.id.tv_status);
            mMoney = itemView.findViewById(R.id.tv_money);
            mTime = itemView.findViewById(R.id.tv_time);
            mMoneyDesc = itemView.findViewById(R.id.tv_money_desc);
        }
    }



    /**
     * Replaces the list reference rather than copying it, then redraws all rows; a null list shows
     * nothing.
     */
    public void setData(List<MyOrderBean.RowsBean> list){
        this.mList = list;
        notifyDataSetChanged();
    }
}
