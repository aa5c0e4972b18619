/*
 * Binds a list of InfoWindowBean users to RecyclerView rows. Each row shows the avatar, name,
 * trade, a fixed level label, experience points and the straight-line distance from the stored
 * current location. onCreateViewHolder inflates a row and routes taps and long taps to the
 * listener set through setItemClickListener. onBindViewHolder fills the row from the bean and
 * stores that bean as the row's tag, so the listener can read it from the view it receives. Each
 * VH reads the saved location once, when it is created, through the static context stored by the
 * adapter constructor, so an adapter must exist before its holders are made.
 */
package com.example.zhuxiaoming.newsweethome.adapter_drawerlayout_userlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.example.zhuxiaoming.newsweethome.R;
import com.example.zhuxiaoming.newsweethome.bean.InfoWindowBean;
import com.example.zhuxiaoming.newsweethome.tray.MyLocation;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AdapterUserList extends RecyclerView.Adapter<AdapterUserList.VH>{
    private List<InfoWindowBean>dataList;
    private OnItemClickListener mItemClickListener;
    /**
     * Static so the static VH class can read the stored location. It holds whichever context the
     * most recently constructed adapter passed in.
     */
    private static Context mContext;

    /**
     * The list is kept as passed, so later changes to it appear only after the caller notifies the
     * adapter.
     */
    public AdapterUserList(List<InfoWindowBean>dataList,Context context){
        this.dataList=dataList;
        this.mContext = context;
    }

    /**
     * Both callbacks receive the row's itemView, whose tag is the bound InfoWindowBean.
     */
    public interface OnItemClickListener {
        void onItemClick(View view);

        void onItemLongClick(View view);

    }


    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH holder = new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_zxfw_drawerlayout_userinfo,parent,false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(v);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mItemClickListener.onItemLongClick(v);
                // Returning true consumes the long press, so a plain click is not also delivered
                // after it.
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {

        //用户头像
        String headImgUri = dataList.get(position).getUserPhoto();
        // A non-empty photo address is loaded by Glide; otherwise the guest image is set, which
        // also replaces any picture left on a recycled row.
        if(headImgUri!= null && !headImgUri.isEmpty()){
            Glide.with(holder.itemView.getContext()).load(headImgUri).into(holder.headImg);
        }
        else{
            holder.headImg.setImageResource(R.drawable.guest_head_img);
        }

        //用户名
        String userName =dataList.get(position).getWebName();
        // Without a web name the row shows a fixed prefix followed by the first six characters of
        // the sid; a sid starting with abcdef gives the prefix plus abcdef.
        if(userName== null || userName.isEmpty()) userName = "手机用户" + dataList.get(position).getSid().substring(0,6);
        holder.userName.setText(userName);


        //用户工种
        String userGz = dataList.get(position).getUserGz();
        // Trades shorter than two characters hide the view. INVISIBLE keeps the space it took in
        // the layout; a recycled row shows it again for a longer trade.
        if(userGz.length()< 2)
            holder.userGz.setVisibility(View.INVISIBLE);
        else {
            holder.userGz.setText(userGz);
            holder.userGz.setVisibility(View.VISIBLE);
        }


        //用户等级

        holder.denji.setText("铜1");

        //用户经验值
        String jingyanT = "当前经验值：" + dataList.get(position).getJfCount();
        holder.jingyanText.setText(jingyanT);
        // The bar receives the raw point count, so how full it looks depends on the maximum set in
        // the layout.
        holder.jingyanValue.setProgress(dataList.get(position).getJfCount());   //设置进度条

        //用户离当前的距离
        LatLng userLatlng = new LatLng(dataList.get(position).getLat(),dataList.get(position).getLot());
        // calculateLineDistance returns metres; dividing by 1000 and formatting to two decimals
        // gives kilometres, so 1534.6 m is shown as 1.53.
        float distance = AMapUtils.calculateLineDistance(holder.curLatLng,userLatlng);
        String dis = String.format("%.2f",distance/1000);
        holder.juli.setText("距离：< "+dis+"公里");


        // OnItemClickListener implementations recover the tapped user from this tag on the view
        // they are passed.
        holder.itemView.setTag(dataList.get(position));//绑定数据

    }




    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Caches the row's child views and the current location used for the distance text.
     */
    public static class VH extends RecyclerView.ViewHolder{
        public CircleImageView headImg;
        public TextView userName;
        public TextView userGz;
        public TextView denji;
        public TextView jingyanText;
        public ProgressBar jingyanValue;
        public TextView juli;
        public TextView jiage;
        /**
         * Set once per holder, so a recycled holder keeps the location that was read when it was
         * created.
         */
        public LatLng curLatLng;


        public VH(View view){
            super(view);
            headImg = view.findViewById(R.id.user_image);
            userName = view.findViewById(R.id.user_name);
            userGz = view.findViewById(R.id.gongzhong);
            denji =view.findViewById(R.id.dengji);
            jingyanText = view.findViewById(R.id.jianyan_text);
            jingyanValue =view.findViewById(R.id.jianyan_value);
            juli =view.findViewById(R.id.juli);
            jiage = view.findViewById(R.id.jiage);

            //获取SP存储的当前定位，没有时使用默认坐标
            MyLocation sp = new MyLocation(mContext);
            Float curLocationLat = sp.getFloat("lat",31.3388f);
            Float curLocationLon = sp.getFloat("lon", 118.383095f);
            curLatLng = new LatLng(curLocationLat,curLocationLon);

        }
    }
}
