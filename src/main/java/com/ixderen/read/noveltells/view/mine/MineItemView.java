/*
 * Draws one fixed-height row of a profile menu: an icon, a name and a red task marker. initAttrs
 * reads the icon, name and a type flag from XML attributes, and the type flag picks a shorter
 * height in onMeasure. getLayoutId stores the theme number, which initView uses for side padding,
 * text color and background. Callers change the icon and show or hide the marker through the two
 * public setters.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class MineItemView extends BaseViewGroup{
   private ImageView imageViewMark;
   private ImageView imageViewRed;
   private TextView textViewName;
   private int mineType;
   private int appTheme;

   public MineItemView(@NonNull Context context) {
      this(context,null);
   }
   public MineItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
      this(context, attrs,0);
   }
   public MineItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   @Override
   protected int getLayoutId(int appTheme) {
      // Stored so that initView can pick padding and colors from it.
      this.appTheme=appTheme;
      return R.layout.view_mine_item;
   }

   @Override
   protected void initView(View view) {
      // A width of 0 in ConstraintLayout params means the width comes from the row's constraints
      // in its parent.
      ConstraintLayout.LayoutParams params=new ConstraintLayout.LayoutParams(0,ConstraintLayout.LayoutParams.WRAP_CONTENT);
      setLayoutParams(params);
      imageViewMark =view.findViewById(R.id.imageview_earn);
      imageViewRed =view.findViewById(R.id.task_indicator);
      textViewName =view.findViewById(R.id.text_name);
      // Themes 3 and 4 use 20dp side padding with white text. Theme 2 uses 10dp with black text.
      // Every other theme uses 16dp with a white row background.
      if(appTheme == 3||appTheme == 4){
         int padding= (int) DimensionPixelUtil.dip2px(context,20);
         setPadding(padding,0,padding,0);
         textViewName.setTextColor(Color.WHITE);
      }else if(appTheme == 2){
         int padding= (int) DimensionPixelUtil.dip2px(context,10);
         setPadding(padding,0,padding,0);
         textViewName.setTextColor(Color.BLACK);
      }else {
         int padding= (int) DimensionPixelUtil.dip2px(context,16);
         setPadding(padding,0,padding,0);
         this.setBackgroundColor(Color.WHITE);
      }
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Ignores the parent's height request and forces an exact height: 65dp normally, or 58dp
      // when the XML type is 1. The width spec passes through unchanged.
      int h= (int) DimensionPixelUtil.dip2px(context,65);
      heightMeasureSpec=MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
      if(mineType==1){
         int compactHeight= (int) DimensionPixelUtil.dip2px(context,58);
         heightMeasureSpec=MeasureSpec.makeMeasureSpec(compactHeight, MeasureSpec.EXACTLY);
      }
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }

   @Override
   protected void initData() {

   }

   @Override
   protected void handleClick(View v) {

   }

   @Override
   protected void bindListener() {

   }

   @Override
   protected void initAttrs(AttributeSet attrs) {
      // Falls back to the earn icon when no icon attribute is given and keeps the layout's text
      // when no name is given. The type defaults to 0, which keeps the 65dp height. This method
      // uses imageViewMark and textViewName, so the views must already be found. The TypedArray is
      // recycled once all values are read.
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MineItemView);
      int drawable = typedArray.getResourceId(R.styleable.MineItemView_mine_item_icon, R.mipmap.icon_mine_earn);
      imageViewMark.setImageResource(drawable);
      String name = typedArray.getString(R.styleable.MineItemView_mine_item_name);
      if (!TextUtils.isEmpty(name)) {
         textViewName.setText(name);
      }
      mineType=typedArray.getInt(R.styleable.MineItemView_mine_item_type,0);
      typedArray.recycle();
   }

   public void setImageViewMarkRes(int res){
      imageViewMark.setImageResource(res);
   }

   /**
    * The status goes straight to setVisibility, so it must be View.VISIBLE, View.INVISIBLE or
    * View.GONE.
    */
   public void setTaskIndicatorStatus(int status){
      imageViewRed.setVisibility(status);
   }
}
