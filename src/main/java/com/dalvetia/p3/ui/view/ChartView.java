/*
 * Draws a horizontally scrolling hourly chart of two sensor series as filled areas down to a
 * baseline, with hour labels and dashed threshold lines. The constructor derives the grid from the
 * screen width (one column per hour, one row per value band) and sets the view's own layout size.
 * setSensorDatas converts readings to pixel points on a background thread, then posts a message
 * whose handler enables the grid and redraws. onDraw paints the grid, the inner fill, the outer
 * fill and the threshold lines, in that order. While scrolling, onScrollx interpolates the value
 * and time under a fixed probe offset in both series and reports them to the listener and the
 * PointView.
 */
package com.dalvetia.p3.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.dalvetia.p3.bean.ChartPoint;
import com.dalvetia.p3.chartview.DateUtil;
import com.dalvetia.p3.chartview.SensorVs2Item;
import com.dalvetia.p3.chartview.SensorVsItem;
import com.dalvetia.p3.ui.interfaces.OnCurrentValueListener;
import com.dalvetia.p3.ui.wedget.ViewHanlder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     @describe 功能说明  折线图绘画
 *     @fileName ChartView.java
 * </pre>
 */
@SuppressLint("DrawAllocation")
public class ChartView extends View {
	/** 长度 */
	private int mWidth;
	/**
	 * TEXTSIZE is static and every constructor overwrites it, so the most recently built ChartView
	 * sets the label size for all instances.
	 */
	private static int HW=130,TEXTSIZE=40;

	private static final boolean TIME_VISIBLE=true;
	/**
	 * Horizontal offset added to every drawn x; the constructor sets it to 0. The scroll and scope
	 * methods declare a local of the same name equal to mSpitTimer columns instead.
	 */
	private int mSpitWidth;
	private int mSpitHeight;
	/**
	 * Extra hour columns added to the requested width; the data timelines reach mSpitTimer/2+1
	 * hours past now, so the last column holds the hour four hours ahead.
	 */
	private int mSpitTimer=8;
	
	private ViewHanlder mViewHanlder;
	private List<List<ChartPoint>> mOutPointList;
	private List<List<ChartPoint>> mInnerPointList;
	private float[] mScope;
	private List<Integer> mScopeLines;
	
	public void setViewHandler(ViewHanlder viewHanlder) {
		this.mViewHanlder = viewHanlder;
	}
	
	private com.dalvetia.p3.chartview.PointView mPointView;
	/**
	 * A no-argument Handler binds to the looper of the constructing thread, so handleMessage runs
	 * there; message 1 comes from the data thread once points are built.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Only once this flag is set does onDraw paint the baseline, grid lines and hour
				// labels.
				mInitFinish=true;
				invalidate();
				if(mViewHanlder!=null){
					mViewHanlder.drawFinish();
				}
				break;
				
			default:
				break;
			}
		}
	};
	private List<Float> mHList;
	private int mY;
	private int mInnerColor=0x3c00a2e3,mOutColor=0x1e00a2e3;
	/**初始化数据标签*/
	private List<Integer> mXTimers;
	private boolean mInitFinish;
	private int mHW_H;
	private int mHW_W;
	int mW;
	int mH;
	private String mUnit="";
	private OnCurrentValueListener mCurrentValueListener;

	public ChartView(Context ctx,int w,int h,com.dalvetia.p3.chartview.PointView pv,OnCurrentValueListener currentValueListener) {
		super(ctx);
		mCurrentValueListener=currentValueListener;
		mPointView=pv;
		mSpitHeight=60;
		mXTimers=new ArrayList<Integer>();
		// z columns: the requested w hours plus mSpitTimer margin columns; mW keeps this count for
		// every later loop.
		int z=w+mSpitTimer;
		long time=System.currentTimeMillis();
		for (int i = 0; i <z; i++) {
			long hourMillis=60*60*1000;
			// Initial labels run from z hours before now up to one hour before now, until
			// converted data replaces them.
			long timme=time-(z-i)*hourMillis;
			mXTimers.add(Integer.parseInt(DateUtil.formatHh(timme)));
		}	
		mW=z;
		mH=h;
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		int width=dm.widthPixels;
		// With a 1080 px screen a row is 90 px and a column 135 px, the top margin 180 px and the
		// text 27 px; w=24 and h=5 then give 32 columns, a 4320 px wide view, and 90*5+180+90 =
		// 720 px height, the last 90 px holding the labels.
		mHW_H=width/12;
		mHW_W=width/8;
		int th=mHW_H*2;
		mSpitHeight=th;
		mSpitWidth=0;
		TEXTSIZE=(int) (mHW_H*0.3f);
		mWidth = mHW_W*z;
		int height = mHW_H*h+mSpitHeight+mHW_H;
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(mWidth,height);
		pv.setLayoutWH(mHW_H);
		setLayoutParams(params);
		setBackgroundColor(Color.parseColor("#f5896d"));
		mHList=new ArrayList<Float>();
		// Y of each of the mH+1 horizontal grid lines, from the top margin down to the baseline.
		for (int i = 0; i <=mH; i++) {
			float s=mHW_H*i+mSpitHeight;
			mHList.add(s);
		}
		// mY and mLYline are both the baseline, the bottom edge every fill reaches; hour labels
		// sit half a row below it.
		mY=mHW_H*mH+mSpitHeight;
		mLYline=mHW_H*mH+mSpitHeight;
		if(TIME_VISIBLE){
			mYLable=mLYline+mHW_H*0.5f;
		}
	}
	float pDefStroWidth,mLYline,mYLable;
	/**
	 * <pre>
	 * @describe 提供数据    
	 * </pre>
	 */
	public void setSensorDatas(final List<SensorVsItem> innerDatas, final List<SensorVs2Item> outDatas, final int[] arr, float[] scopelines,String unit, int inColor, int outColor){
		mInnerColor=inColor;
		mOutColor=outColor;
		mUnit=unit;
		mScope=scopelines;
		// Lists are assigned before the message is sent; when both inputs are empty no message
		// goes out and the grid stays hidden.
		Thread thread=new Thread(new Runnable() {
			@Override
			public void run() {
				ViewHolder innerHolder=getInnerSensorDatas(innerDatas,arr);
				ViewHolder outterHolder=getOutSensorDatas(outDatas,arr);
				mInnerPointList=innerHolder.innerList;
				mOutPointList=outterHolder.outterList;
				mXTimers=innerHolder.timers;
				// The inner timeline wins; the outer one is used only when inner data was empty.
				if(mXTimers==null) mXTimers=outterHolder.timers;
				if(mXTimers!=null){
					mHandler.sendEmptyMessage(1);
				}
			}
		});
		thread.start();
	}
	public ViewHolder getInnerSensorDatas(List<SensorVsItem> innerDatas, int[] arr){
		// Built apart and then set, so onDraw never iterates a list being filled.
		List<Integer> scopeLines=new ArrayList<Integer>();
		int hmax=mHW_H*mH;
		if(mScope!=null&&mScope.length>0){
			for (float f : mScope) {
				// Maps a value to a percentage b of plot height with integer division. With
				// arr={10,0}, value 5 gives 500/10+100/10 = 60, so y = 40*450/100 = 180 in a 450
				// px plot. A value equal to arr[1] skips the formula and lands on the baseline.
				double tf=f-arr[1];
				int b=0;
				if(tf!=0) b=(int) ((int)(100*tf)/arr[0]+100/arr[0]);
				int y=(int) ((100-b)*hmax/100f);
				// Threshold lines include the top margin here, while data points get it added at
				// draw time.
				y+=mSpitHeight;
				scopeLines.add(y);
			}
		}
		mScopeLines=scopeLines;
		
		List<List<ChartPoint>> innerPointList=null;
		List<Integer> timers=null;
		/* 进行转化，建立完整的时间框架*/
		if(!innerDatas.isEmpty()){
			innerPointList=new ArrayList<List<ChartPoint>>();
			// Groups readings by their day-and-hour string so each column can fetch its hour;
			// readings outside the window are never looked up and so are not plotted.
			Map<String,List<SensorVsItem>> tmpMap=new HashMap<String, List<SensorVsItem>>();
			String date;
			List<SensorVsItem> vsItems;
			for (SensorVsItem vs : innerDatas) {
				date=DateUtil.formatDdHh(vs.t);
				vsItems=tmpMap.get(date);
				if(vsItems==null){
					vsItems=new ArrayList<SensorVsItem>();
					tmpMap.put(date, vsItems);
				}
				vsItems.add(vs);
			}
			
			long mt=System.currentTimeMillis();
			int z=mSpitTimer/2+1;
			// Moving the end forward by z hours makes column i hold now+z-(mW-i) hours, so the
			// last column is four hours past now.
			mt+=z*60*60*1000;
			timers = new ArrayList<Integer>();
			List<ChartPoint> mList;
			mList=new ArrayList<ChartPoint>();
			// All points go into one list, so a non-null result always holds exactly one list.
			innerPointList.add(mList);
			int j=0;
			for (int i = 0; i < mW; i++) {
				long hourMillis=60*60*1000;
				long nt=mt-(mW-i)*hourMillis;
				timers.add(Integer.parseInt(DateUtil.formatHh(nt)));
				date=DateUtil.formatDdHh(nt);
				vsItems=tmpMap.get(date);
				if(vsItems!=null){
					// Column start plus minute fraction: with 135 px columns, a reading at minute
					// 30 in column 3 gets 405+67.5, truncated to 472.
					int multiplyW=j*mHW_W;
					for (SensorVsItem vs : vsItems) {
						int minute = Integer.parseInt(DateUtil.formatmm(vs.t));
						int x=(int) (multiplyW+(mHW_W/60.0f*minute));
						double tf=vs.v-arr[1];
						int b=0;
						if(tf!=0) b=(int) ((int)(100*tf)/arr[0]+100/arr[0]);
						// Y is measured from the top of the plot without the margin; drawing and
						// scroll lookups add mSpitHeight.
						Point p=new Point(x,(int) ((100-b)*hmax/100.0f));
						ChartPoint cp=new ChartPoint(vs.v,j,p,vs.t);
						// Points are ordered by hour column, then by input order within an hour.
						mList.add(cp);
					}
				}
				j++;
			}
			
		}
		ViewHolder vh=new ViewHolder();
		vh.innerList=innerPointList;
		vh.timers=timers;
		return vh;
	}
	
	/**
	 * Result of one conversion: getInnerSensorDatas fills innerList and getOutSensorDatas
	 * outterList, and both leave their list and timers null for empty input.
	 */
	public class ViewHolder{
		public List<List<ChartPoint>> innerList;
		public List<List<ChartPoint>> outterList;
		public List<Integer> timers;
	}
	/**
	 * <pre>
	 * @describe 计算渐变色
	 * @methodName calculatePercentage
	 * @paramters	List<List<ChartPoint>> cpsList
	 * </pre>
	 */
	private void calculatePercentage(List<List<ChartPoint>> cpsList) {
		// Alpha ramps over four columns at each end and is 255*0.4 = 102 between. The start ramp
		// uses absolute x: with 135 px columns plimit is 540, and x=270 gives upx 50, alpha 51,
		// colour #3300a2e3. Alpha above 255 yields three hex digits, parseColor throws, and the
		// catch leaves percentColor unchanged.
		int plimit=mHW_W*4;
		float px=100f/plimit;
		float pa=0.4f;
		for (List<ChartPoint> list : cpsList) {
			ChartPoint cp=list.get(0);
			ChartPoint ep=list.get(list.size()-1);
			int startX=cp.point.x+plimit;
			int endX=ep.point.x-plimit;
			mEndX=endX;
			int a;
			float upx;
			String bcolor="00a2e3";
			for (ChartPoint cpt : list) {
				if(cpt.point.x<=startX){
					upx=cpt.point.x*px;
					a=(int) (255*upx/100f*pa);
				}else if (cpt.point.x>=endX) {
					upx=(ep.point.x-cpt.point.x)*px;
					a=(int) (255*upx/100f*pa);
				} else {
					a=(int) (255*100f/100f*pa);
				}
				String fcolor=Integer.toHexString(a);
				if(fcolor.length()<2){
					fcolor="0"+fcolor;
				}
				String color="#"+fcolor+bcolor;
				try {
					int parseColor = Color.parseColor(color);
					cpt.percentColor=parseColor;
				} catch (Exception e) {
				}
			}
			
		}
	}
	
	private int mEndX;
	/**
	 * Same conversion as getInnerSensorDatas for the outer series, without building threshold
	 * lines.
	 */
	public ViewHolder getOutSensorDatas(List<SensorVs2Item> outDatas, int[] arr){
		int hmax=mHW_H*mH;
		List<List<ChartPoint>> outterPointList=null;
		List<Integer> timers=null;
		if(!outDatas.isEmpty()){
			outterPointList=new ArrayList<List<ChartPoint>>();
			Map<String,List<SensorVs2Item>> tmpMap=new HashMap<String, List<SensorVs2Item>>();
			String date;
			List<SensorVs2Item> vsItems;
			for (SensorVs2Item vs : outDatas) {
				date=DateUtil.formatDdHh(vs.t);
				vsItems=tmpMap.get(date);
				if(vsItems==null){
					vsItems=new ArrayList<SensorVs2Item>();
					tmpMap.put(date, vsItems);
				}
				vsItems.add(vs);
			}
			long mt=System.currentTimeMillis();
			int z=mSpitTimer/2+1;
			mt+=z*60*60*1000;
			timers = new ArrayList<Integer>();
			List<ChartPoint> mList;
					mList=new ArrayList<ChartPoint>();
					outterPointList.add(mList);
				int j=0;
				for (int i = 0; i < mW; i++) {
					long hourMillis=60*60*1000;
					long nt=mt-(mW-i)*hourMillis;
					timers.add(Integer.parseInt(DateUtil.formatHh(nt)));
					date=DateUtil.formatDdHh(nt);
					vsItems=tmpMap.get(date);
					if(vsItems!=null){
						int multiplyW=j*mHW_W;
						for (SensorVs2Item vs : vsItems) {
							int minute = Integer.parseInt(DateUtil.formatmm(vs.t));
							int x=(int) (multiplyW+(mHW_W/60.0f*minute));
							double tf=vs.v-arr[1];
							int b=0;
							if(tf!=0) b=(int) ((int)(100*tf)/arr[0]+100/arr[0]);
							Point p=new Point(x,(int) ((100-b)*hmax/100f));
							ChartPoint cp=new ChartPoint(vs.v,j,p,vs.t);
							mList.add(cp);
						}
					}
					j++;
				}
		}
		ViewHolder vh=new ViewHolder();
		vh.outterList=outterPointList;
		vh.timers=timers;
		return vh;
	}
	
	private int[] getInnerScope(){
		int[] innerScope=null;
		if(mInnerPointList!=null&&!mInnerPointList.isEmpty()){
			// Returns first and last point x minus four columns; {0,0} if the single list is
			// empty, null if there is no list.
			int	mSpitWidth=mSpitTimer*mHW_W;
			innerScope=new int[2];
			List<ChartPoint> list=mInnerPointList.get(0);
			if(list!=null&&!list.isEmpty()){
				ChartPoint cp=list.get(0);
				ChartPoint ep=list.get(list.size()-1);
				innerScope[0]=cp.point.x-mSpitWidth/2;
				innerScope[1]=ep.point.x-mSpitWidth/2;
			}
		}
		return innerScope;
	}
	
	private int[] getOutScope(){
		int[] outScope=null;
		if(mOutPointList!=null&&!mOutPointList.isEmpty()){
			int	mSpitWidth=mSpitTimer*mHW_W;
			outScope=new int[2];
			List<ChartPoint> list=mOutPointList.get(0);
			if(list!=null&&!list.isEmpty()){
				ChartPoint cp=list.get(0);
				ChartPoint ep=list.get(list.size()-1);
				outScope[0]=cp.point.x-mSpitWidth/2;
				outScope[1]=ep.point.x-mSpitWidth/2;
			}
		}
		return outScope;
	}
	
	/**
	 * Prefers the outer range and falls back to the inner one; {0,0} when neither series has data.
	 */
	public int[] getScope(){
		int[] innerScope=getInnerScope();
		int[] outScope=getOutScope();
		int[] scope=new int[2];
		if(outScope!=null){
			scope=outScope;
		}else if(innerScope!=null){
			scope=innerScope;
		}
		return scope;
	}
	
	public double getLastValue(){
		// -10000 marks that there is no inner data.
		double lastValue=-10000;
		if(mInnerPointList!=null&&!mInnerPointList.get(0).isEmpty()){
			List<ChartPoint> list =mInnerPointList.get(0);
			lastValue=list.get(list.size()-1).v;
		}
		return lastValue;
	}
	
	public String[] onScrollOutx(int x){
		if(mOutPointList==null||mOutPointList.isEmpty()) return null;
		float y=0;
		long time=0;
		String cont;
		boolean init=false;
		double v=0;
		/* 进行转化，建立完整的时间框架*/
		int	mSpitWidth=mSpitTimer*mHW_W;
		// Points are compared at x plus the local width, so the probe lands on data x = scroll + 4
		// columns; with 135 px columns and scroll 0 the probe is 1620, matching data x 540.
		x=x+mSpitWidth+mSpitWidth/2;
		for (List<ChartPoint> list2 : mOutPointList) {
			for (int i = 0; i < list2.size(); i++) {
				if(i!=0){
					ChartPoint scp=list2.get(i-1);
					ChartPoint ecp=list2.get(i);
					Point s=scp.point;
					Point e=ecp.point;
					// Time, screen y and value are interpolated linearly between the two
					// neighbours enclosing the probe; break leaves only the inner loop.
					if(x>=s.x+mSpitWidth&&x<=e.x+mSpitWidth){
						float x1 = s.x+mSpitWidth,y1=s.y+mSpitHeight,x2=e.x+mSpitWidth,y2=e.y+mSpitHeight;
						long t1=scp.time;
						long t2=ecp.time;
						System.out.println("--"+x1+"--"+t1+"--"+x2+"--"+t2+"--"+x);
						init=true;
						time=(long) getY(x1, t1, x2, t2, x);
						y=(float) getY(x1, y1, x2, y2, x);
						v=getY(x1, scp.v, x2, ecp.v, x);
						break;
					}
				}else {
					ChartPoint cp=list2.get(i);
					Point e=cp.point;
					if(x==e.x+mSpitWidth){
						y=e.y+mSpitHeight;
						v=cp.v;
						time=cp.time;
						init=true;
						break;
					}
				}
			}
		}
		String tt="";
		String date="";
		if(time!=0){
			tt=DateUtil.formatHhMM(time);
			date=DateUtil.dateFormat(time);
		}
		// Multiplying by 10 and dividing back keeps the value as a float for printing; "--"
		// replaces it when nothing matched.
		float vl=(float)(10.0f*(v));
		float y1=y;
		float textSize=mHW_H*0.6f;
		cont=String.valueOf(vl/10f);
		if(!init){
			cont="--";
			y1=mY;
		}
		if(mCurrentValueListener!=null) mCurrentValueListener.onCurrentOutValue(cont);
		// Returns HH:mm and date strings, empty when nothing matched, so onScrollx can use them as
		// fallback labels.
		return new String[]{tt,date};
	}
	
	/**
	 * <pre>
	 * @describe 根据滚动位置刷新当前值与时间
	 * </pre>
	 */
	public void onScrollx(int x){
		// The outer lookup runs first, reporting the outer value and supplying labels used when
		// the inner series has nothing at the probe.
		String[] times=onScrollOutx(x);
		/* 进行转化，建立完整的时间框架*/
		int	mSpitWidth=mSpitTimer*mHW_W;
		x=x+mSpitWidth+mSpitWidth/2;
		float y=0;
		long time=0;
		String cont;
		boolean init=false;
		double v=0;
		if(mInnerPointList!=null&&(!mInnerPointList.isEmpty())){
			for (List<ChartPoint> list : mInnerPointList) {
				for (int i = 0; i < list.size(); i++) {
					if(i!=0){
						ChartPoint scp=list.get(i-1);
						ChartPoint ecp=list.get(i);
						Point s=scp.point;
						Point e=ecp.point;
						if(x>=s.x+mSpitWidth&&x<=e.x+mSpitWidth){
							float x1 = s.x+mSpitWidth,y1=s.y+mSpitHeight,x2=e.x+mSpitWidth,y2=e.y+mSpitHeight;
							long t1=scp.time;
							long t2=ecp.time;
							System.out.println("--"+x1+"--"+t1+"--"+x2+"--"+t2+"--"+x);
							init=true;
							time=(long) getY(x1, t1, x2, t2, x);
							y=(float) getY(x1, y1, x2, y2, x);
							v=getY(x1, scp.v, x2, ecp.v, x);
							break;
						}
					}else {
						ChartPoint cp=list.get(i);
						Point e=cp.point;
						if(x==e.x+mSpitWidth){
							y=e.y+mSpitHeight;
							v=cp.v;
							time=cp.time;
							init=true;
							break;
						}
					}
				}
			}
		}
		String tt="";
		String date="";
		if(time!=0){
			tt=DateUtil.formatHhMM(time);
			date=DateUtil.dateFormat(time);
		}
		float vl=(float)(10.0f*(v));
		float y1=y;
		float textSize=mHW_H*0.6f;
		cont=String.valueOf(vl/10f);
		if(!init){
			cont="--";
			// Without an inner match the marker drops to the baseline.
			y1=mY;
			if(times!=null){
				tt=times[0];
				date=times[1];
			}
		}
		if(mCurrentValueListener!=null) mCurrentValueListener.onCurrentValue(cont);
		mPointView.refreshPoint(y1,tt,textSize,date);
	}
	
	/**
	 * <pre>
	 * @describe 求出交点坐标 
	 * @methodName getY
	 * @return	double
	 * @paramters	double = y1+(x-x1)*(y2-y1)/(x2-x1)
	 * </pre>
	 */
	public double getY(double x1,double y1,double x2,double y2,float x){
		// Line through (x1,y1) and (x2,y2) evaluated at x, reused for time, y and value;
		// (0,10),(10,30) at x=5 gives slope 2 and 20.
		double k=(y1-y2)/(x1-x2);
		double b=y1;
		double temp=(x-x1)*k;
		double y=b+temp;
		return y;
	}
	
	public void clearLineData(){
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint p = new Paint();
		p.setColor(Color.BLACK);
		pDefStroWidth=p.getStrokeWidth();
		p.setAlpha(50);
		p.setStrokeWidth(pDefStroWidth);
		Paint text=new Paint();
		text.setTextSize(TEXTSIZE);
		text.setColor(Color.BLACK);
		if(mInitFinish){
			Paint p1=new Paint();
			p1.setColor(0xff00a2e3);
			p1.setStrokeWidth(2);
			// Baseline drawn in opaque blue across the full width.
			canvas.drawLine(0, mY, mWidth, mY, p1);
			for (int i = 0; i <mW; i++) {
				canvas.drawLine(mHW_W*i+mSpitWidth, mSpitHeight, mHW_W*i+mSpitWidth, mLYline, p);
				int t=mXTimers.get(i);
				String text2=t+"";
				if(t<10){
					text2="0"+t;
				}
				text2+=":00";
				// Label width is estimated as characters times text size and the label shifted
				// left by a quarter; "09:00" at 27 px moves 33 px.
				int tw=text2.length()*TEXTSIZE;
				int w=tw/4;
				if(TIME_VISIBLE){
					canvas.drawText(text2, mHW_W*i-w+mSpitWidth, mYLable, text);
				}
			}	
			
		}
		
		// Inner fill is drawn before the outer one, so the outer fill paints over it.
		if(mInnerPointList!=null) {
			drawInner(canvas);
		}
		if(mOutPointList!=null) {
			drawOutter(canvas);
		}

		if(mScopeLines!=null){
			for (int scope : mScopeLines) {
				// Threshold lines at or below the baseline are not drawn.
				if(scope<mLYline){
					Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
					paint.setStyle(Paint.Style.STROKE);//不填充
					paint.setColor(0x4b00a2e3);
					paint.setStrokeWidth(2);
					// Dashes are 20 px on and 10 px off, phase 1.
					PathEffect effects = new DashPathEffect(new float[]{20,10},1);
					paint.setPathEffect(effects);
					Path pl=new Path();
					pl.moveTo(0, scope);
					pl.lineTo(mWidth, scope);
					canvas.drawPath(pl, paint);
				}
			}
		}

		
	}

	private void drawInner(Canvas canvas) {
		Paint pl=new Paint();
		pl.setColor(mInnerColor);
		pl.setAntiAlias(true);// 设置抗锯齿
		for (List<ChartPoint> list2 : mInnerPointList) {
			for (int i = 0; i < list2.size(); i++) {
				if(i!=0){
					ChartPoint scp=list2.get(i-1);
					ChartPoint ecp=list2.get(i);
					Point s=scp.point;
					Point e=ecp.point;
					float sy=s.y+mSpitHeight;
					float ey=e.y+mSpitHeight;
					// Each neighbouring pair fills the quadrilateral from its segment down to the
					// baseline; together they form the area chart.
					Path path=new Path();
					path.moveTo(s.x+mSpitWidth, sy);
					path.lineTo(e.x+mSpitWidth, ey);
					path.lineTo(e.x+mSpitWidth, mY);
					path.lineTo(s.x+mSpitWidth, mY);
					path.close();
					canvas.drawPath(path, pl);
				}else {
					ChartPoint cp=list2.get(i);
					Point e=cp.point;
					// The first point is also drawn on its own, so a one-point series still shows.
					canvas.drawPoint(e.x+mSpitWidth, e.y+mSpitHeight, pl);
				}
			}
		}
	}
	
	private void drawTest(Canvas canvas) {
		Paint p=new Paint();
		// Gradient spans the first 100 px and mirrors beyond; the start colour has zero alpha, so
		// it fades in from transparent.
		LinearGradient lg=new LinearGradient(0+mSpitWidth, 0, 100+mSpitWidth, 0, 0xa2e3, 0x3c00a2e3, Shader.TileMode.MIRROR);
		p.setShader(lg) ;
		Path path=new Path();
		path.moveTo(0+mSpitWidth, 0);
		path.lineTo(100+mSpitWidth, 0);
		path.lineTo(100+mSpitWidth, 100);
		path.lineTo(0+mSpitWidth, 100);
		path.close();
		canvas.drawPath(path, p);
	}
	
	/**
	 * Same fill as drawInner, using the outer colour.
	 */
	private void drawOutter(Canvas canvas) {
		Paint pl=new Paint();
		pl.setColor(mOutColor);
		pl.setAntiAlias(true);// 设置抗锯齿
		for (List<ChartPoint> list2 : mOutPointList) {
			for (int i = 0; i < list2.size(); i++) {
				if(i!=0){
					ChartPoint scp=list2.get(i-1);
					ChartPoint ecp=list2.get(i);
					Point s=scp.point;
					Point e=ecp.point;
					float sy=s.y+mSpitHeight;
					float ey=e.y+mSpitHeight;
					Path path=new Path();
					path.moveTo(s.x+mSpitWidth, sy);
					path.lineTo(e.x+mSpitWidth, ey);
					path.lineTo(e.x+mSpitWidth, mY);
					path.lineTo(s.x+mSpitWidth, mY);
					path.close();
					canvas.drawPath(path, pl);
				}else {
					ChartPoint cp=list2.get(i);
					Point e=cp.point;
					canvas.drawPoint(e.x+mSpitWidth, e.y+mSpitHeight, pl);
				}
			}
		}
	}
	

}
