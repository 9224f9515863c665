/*
 * Builds the offers tab from a ConfigBean that the host activity received as its config intent
 * extra. The bean's banner list feeds an image carousel, a caption that follows the selected page,
 * and two buttons. A banner tap or either button opens ActionWebViewActivity with a banner's
 * content as the title and its url. The config extra must be present, and the list needs at least
 * two entries because the buttons read indexes 0 and 1.
 */
package com.telribex.jiaozitool.tab.youhui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.telribex.jiaozitool.R;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.dalbevo.network.bean.ConfigBean;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.transformer.AlphaPageTransformer;

import java.util.List;

public class YouHuiFragment extends Fragment{

    private View view;
    private View stateBar;
    private QMUITopBarLayout topbar;
    private Banner banner;
    private TextView tvBannerText;
    private Button btnYouhui1;
    private Button btnYouhui2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initView finds its children through it. attachToRoot is false
        // because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_category,container,false);

        initView();
        // Runs after initView so that all view fields are set before initData uses them.
        initData();

        return view;
    }

    private void initData() {

        ConfigBean configBean = (ConfigBean) getActivity().getIntent().getSerializableExtra("config");
        List<ConfigBean.DataBean.BannerBean> bannerBeanList = configBean.getData().getBanner();

        topbar.setTitle("优惠购");

        //将占位栏高度设为状态栏高度：
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) stateBar.getLayoutParams();
        // The cast requires state_bar to stay a direct child of a LinearLayout; under another
        // parent type it throws ClassCastException.
        params.height = QMUIStatusBarHelper.getStatusbarHeight(getContext());
        stateBar.setLayoutParams(params);

        // Shows the first banner's text so the caption matches page 0 before any onPageSelected
        // call.
        tvBannerText.setText(bannerBeanList.get(0).getContent());

        btnYouhui1.setText(bannerBeanList.get(0).getContent());
        btnYouhui2.setText(bannerBeanList.get(1).getContent());

        //轮播图
        banner.setAdapter(new BannerImageAdapter<ConfigBean.DataBean.BannerBean>(bannerBeanList) {
                    @Override
                    public void onBindView(BannerImageHolder holder, ConfigBean.DataBean.BannerBean data, int position, int size) {
                        // Rounds corners with a radius of 30 pixels and uses the error drawable
                        // for both the placeholder and a failed load.
                        Glide.with(getActivity())
                                .load(bannerBeanList.get(position).getImageUrl())
                                .placeholder(R.drawable.ic_image_error)
                                .error(R.drawable.ic_image_error)
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                                .into(holder.imageView);
                    }
                }).setOnBannerListener(listener)
                .setPageTransformer(new AlphaPageTransformer())
                .addBannerLifecycleObserver(this)//添加生命周期观察者
                .setIndicator(new CircleIndicator(getContext()));

        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the caption in step with the page now in view.
                tvBannerText.setText(bannerBeanList.get(position).getContent());
            }
        });

        btnYouhui1.setOnClickListener(v->{
            Intent intent = new Intent(getActivity(), ActionWebViewActivity.class);
            // Button 1 uses the first banner's content as both its label and the web page title,
            // and button 2 does the same with the second.
            intent.putExtra("title",configBean.getData().getBanner().get(0).getContent());
            intent.putExtra("url",configBean.getData().getBanner().get(0).getUrl());
            getActivity().startActivity(intent);
        });


        btnYouhui2.setOnClickListener(v->{
            Intent intent = new Intent(getActivity(), ActionWebViewActivity.class);
            intent.putExtra("title",configBean.getData().getBanner().get(1).getContent());
            intent.putExtra("url",configBean.getData().getBanner().get(1).getUrl());
            getActivity().startActivity(intent);
        });


    }

    /**
     * 轮播图点击事件
     *
     */
    private OnBannerListener<ConfigBean.DataBean.BannerBean> listener = (data, position) -> {
        // Because this is a field initialiser, it is set before onCreateView runs, so
        // setOnBannerListener in initData always receives it.
        Intent intent = new Intent(getActivity(), ActionWebViewActivity.class);
        intent.putExtra("title",data.getContent());
        intent.putExtra("url",data.getUrl());
        getActivity().startActivity(intent);
    };

    private void initView() {
        stateBar = view.findViewById(R.id.state_bar);
        topbar = view.findViewById(R.id.topbar);
        banner = view.findViewById(R.id.banner);
        tvBannerText = view.findViewById(R.id.tv_banner_text);
        btnYouhui1 = view.findViewById(R.id.btn_youhui1);
        btnYouhui2 = view.findViewById(R.id.btn_youhui2);

    }

}
