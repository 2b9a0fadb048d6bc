/*
 * A ListView with a tappable "load more" row, inflated from list_foot_third and attached as a
 * header, so it sits above the first item. A tap shows the progress bar and loading text and then
 * calls the registered OnLoadListener2. onLoadComplete restores the idle state. Besides toggling
 * visibility, the row can be detached with removeHead and attached again with addHeader.
 */
package com.galteza.kl.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.job_search_scd.R;

public class CustomListView2 extends ListView{
	
	private ProgressBar moreProgressBar;//更多按钮的进度条
	
	private TextView loadMoreView;//更多按钮的文本提示
	
	private View moreView;//更多按钮的布局
	
	private OnLoadListener2 loadListener;//滑动监听接口

    public CustomListView2(Context context) {
        super(context);
        init(context);
    }
    public CustomListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    /**初始化更多按钮及其监听器的设置*/
    private void init(Context context){
       //点击拖动列表的时候背景不变为透明
    	setCacheColorHint(context.getResources().getColor(
				android.R.color.transparent));
    	
    	//选取已定义好的“list_foot_third”布局
    	moreView=LayoutInflater.from(context).inflate(R.layout.list_foot_third, null);
    	
    	//获取更多按钮的进度条
    	moreProgressBar=(ProgressBar)moreView.findViewById(R.id.pull_to_refresh_progress);
    	
    	//获取更多按钮的文本提示语
    	loadMoreView=(TextView)moreView.findViewById(R.id.foot_end_list2);
    	
    	//为更多按钮添加点击监听
    	moreView.setOnClickListener(new OnClickListener() {
			

			@Override
			public void onClick(View v) {
				onLoad();
			}
		});
    	//添加更多按钮到列表头部视图中
    	addHeaderView(moreView);
    }
    
    /**
     * Does nothing when no listener is set. Otherwise the loading state is shown first and stays
     * until onLoadComplete is called.
     */
    private void onLoad(){
    	if(loadListener!=null){
    		moreProgressBar.setVisibility(View.VISIBLE);//显示更多按钮的进度条
			loadMoreView.setText("正在加载...");
    		loadListener.onLoad();
    	}
    }

    
    
  //更多按钮完成加载操作方法
	public void onLoadComplete(){
		moreProgressBar.setVisibility(View.GONE);//隐藏更多按钮的进度条
		loadMoreView.setText("点击加载更多...");
	}

    
    /*************滑动监听**************/
    //定义一个滑动监听接口
    public interface OnLoadListener2{
    	public void onLoad();
    }
    /***设置滑动的监听器****/
    public void setonLoadListener(OnLoadListener2 loadListener){
    	this.loadListener=loadListener;
    }
    
    
    /**
     * Despite the name, this acts on the header row, since init attaches the row with
     * addHeaderView.
     */
    public void showFootView(){
    	moreView.setVisibility(View.VISIBLE);
    }
    public void hideFootView(){
    	moreView.setVisibility(View.GONE);
    }
    
    /**
     * init has already added the row as a header, and this method does not check whether it is
     * still attached; pairing it with a prior removeHead keeps a single header.
     */
    public void addHeader(){
    	this.addHeaderView(moreView);
    }
    
    /**
     * removeHeaderView returns whether the row was found, and that result is dropped here.
     */
    public void removeHead(){
    	this.removeHeaderView(moreView);
    }
}
