/*
 * Builds the home screen: a pull-to-refresh page with a banner carousel, an icon grid, calendar
 * and weather panels, a notice line, a news list, a four-slot book row and a video row, each
 * filled by its own HTTP request. onCreateView only looks up views and attaches some click
 * listeners; onViewCreated configures the banner, grids and adapters, then calls loading() and
 * initDatas(), and onRefresh calls initDatas() again. initDatas sends seven independent requests
 * whose callbacks write straight into the views, and the fragment itself is the callback for the
 * home.json request that fills the banner, news and books. Clicks route through onClick,
 * OnBannerClick and inline item listeners into WebUtilsView pages, deep-link intents or
 * gotoIndexWithDatas.
 */
package com.telvitia.signporgect.homemoudle.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telvitia.signporgect.booksmoudle.adapter.BooksMediaAdapter;
import com.telvitia.signporgect.booksmoudle.bean.BooksMediaBean;
import com.telvitia.signporgect.commonlib.fragment.BaseFragment;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.NetWorkUtil;
import com.telvitia.signporgect.commonlib.utils.ThreadPoolProxyFactory;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.telvitia.signporgect.commonlib.view.WebUtilsView;
import com.telvitia.signporgect.homemoudle.R;
import com.telvitia.signporgect.homemoudle.adapter.BooksviewAdapter;
import com.telvitia.signporgect.homemoudle.adapter.GlideImageLoader;
import com.telvitia.signporgect.homemoudle.adapter.GridviewAdapter;
import com.telvitia.signporgect.homemoudle.adapter.ListViewAdapter;
import com.telvitia.signporgect.homemoudle.model.BannerEntity;
import com.telvitia.signporgect.homemoudle.model.BookEntity;
import com.telvitia.signporgect.homemoudle.model.CandayEntity;
import com.telvitia.signporgect.homemoudle.model.HomeDatas;
import com.telvitia.signporgect.homemoudle.model.IconEntity;
import com.telvitia.signporgect.homemoudle.model.InformationEntity;
import com.telvitia.signporgect.homemoudle.model.WarnEntity;
import com.telvitia.signporgect.homemoudle.model.WeatherBean;
import com.telvitia.signporgect.homemoudle.view.HomeGridView;
import com.telvitia.signporgect.homemoudle.view.HomeListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		OnBannerListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, CommonHttpUtils.HttpCallBack {

	private final String TAG = HomeFragment.class.getSimpleName();
	private final Gson gson = new Gson();

	private TextView mHdhd, mRj, mIfj, m72Hw;

	private TextView mCalendarYears, mCalendarTime;
	private TextView mCalendarJq;

	private LinearLayout mWeatherLayout;
	private TextView mWeatherTemperatures;
	private TextView mWeatherStatus;
	private TextView mTemperatruesRange;
	private FrameLayout mGotoQuestion;
	/**
	 * Last parsed home.json response; OnBannerClick reads its banners, so banner taps open nothing
	 * until that request has succeeded once.
	 */
	private HomeDatas datas;
	/**
	 * This same list instance is handed to ListViewAdapter in onViewCreated, so doSuccess edits it
	 * in place and calls notifyDataSetChanged instead of swapping the adapter's data.
	 */
	private List<InformationEntity> mNewsDatas = new ArrayList<>();
	private ListViewAdapter mNewsAdapter;

	private HomeListView mNewsListView;
	private GridviewAdapter mFsAdapter;
	private HomeGridView mFsGridView;
	private Banner mBanner;
	/**
	 * Empty list given to the banner before any data arrives; doSuccess later calls update with a
	 * fresh list rather than filling this one.
	 */
	private List<String> images = new ArrayList<>();
	private HomeGridView mBooksView;
	/**
	 * Shared with BooksviewAdapter like mNewsDatas; after doSuccess it holds real books first,
	 * then any placeholder entries.
	 */
	private List<BookEntity> mBooksDatas = new ArrayList<>();
	private BooksviewAdapter mBooksAdapter;
	private LinearLayout mNewsGoto;
	private LinearLayout mBooksGoto;
	private TextView mQuestionContent;
	private ImageView mNewsPoint;
	private ImageView mBooksPoint;
	private RelativeLayout mDoSearch;
	private RecyclerView mVideoRV;
	private LinearLayout mVideoGoto;
	private ImageView mVideoPoint;
	private RelativeLayout mCalendarLayout;
	/**
	 * Public IP found by the weather lookup on a pool thread; onClick appends it to the weather
	 * page URL.
	 */
	private String mIpAdress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with attachToRoot false because the fragment framework attaches the returned
		// view to the container itself.
		View homeView = LayoutInflater.from(mContext).inflate(R.layout.home_main, container, false);
		//刷新
		mRefreshLayout = (SwipeRefreshLayout) homeView.findViewById(R.id.home_refresh);
		//轮播图
		mBanner = (Banner) homeView.findViewById(R.id.home_banner);
		//功能图标
		mFsGridView = (HomeGridView) homeView.findViewById(R.id.home_fs);


		//日历
		mHdhd = (TextView) homeView.findViewById(R.id.home_hdhd_show);
		mRj = (TextView) homeView.findViewById(R.id.home_rj_show);
		mIfj = (TextView) homeView.findViewById(R.id.home_ifj_show);
		m72Hw = (TextView) homeView.findViewById(R.id.home_72hw_show);
		mCalendarYears = (TextView) homeView.findViewById(R.id.home_calendar_years);
		// The year and date texts share one click branch in onClick, which opens the calendar web
		// page.
		mCalendarYears.setOnClickListener(this);
		mCalendarTime = (TextView) homeView.findViewById(R.id.home_calendar_time);
		mCalendarTime.setOnClickListener(this);
		mCalendarJq = (TextView) homeView.findViewById(R.id.home_calendar_jq);

		//天气
		mWeatherLayout = (LinearLayout) homeView.findViewById(R.id.home_weather_layout);
		mWeatherTemperatures = (TextView) homeView.findViewById(R.id.home_weather_temperatures);
		mWeatherStatus = (TextView) homeView.findViewById(R.id.home_weather_status);
		mTemperatruesRange = (TextView) homeView.findViewById(R.id.home_weather_temperatures_range);
		mGotoQuestion = (FrameLayout) homeView.findViewById(R.id.home_gotoquestion);

		mNewsListView = (HomeListView) homeView.findViewById(R.id.home_news_list);
		mBooksView = (HomeGridView) homeView.findViewById(R.id.home_books);
		mNewsGoto = (LinearLayout) homeView.findViewById(R.id.home_news_goto);
		mBooksGoto = (LinearLayout) homeView.findViewById(R.id.home_books_goto);
		mDoSearch = (RelativeLayout) homeView.findViewById(R.id.home_dosearch);

		mQuestionContent = (TextView) homeView.findViewById(R.id.home_question_content);
		mNewsPoint = (ImageView) homeView.findViewById(R.id.home_news_point);
		mBooksPoint = (ImageView) homeView.findViewById(R.id.home_books_point);
		// Both the point icons and the goto rows are routed to onClick, where each pair shares a
		// branch.
		mBooksPoint.setOnClickListener(this);
		mNewsPoint.setOnClickListener(this);

		mVideoGoto = (LinearLayout) homeView.findViewById(R.id.home_video_goto);
		mVideoPoint = (ImageView) homeView.findViewById(R.id.home_video_point);
		mVideoGoto.setOnClickListener(this);
		mVideoPoint.setOnClickListener(this);

		mVideoRV = homeView.findViewById(R.id.video_rv);
		return homeView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mRefreshLayout.setColorSchemeResources(R.color.common_red);
		mRefreshLayout.setOnRefreshListener(this);
		//设置banner样式
		mBanner.setBannerStyle(1);
		//设置图片加载器
		mBanner.setImageLoader(new GlideImageLoader());
		//设置图片资源
		mBanner.setImages(images);
		mBanner.setBannerAnimation(Transformer.DepthPage);
		//设置是否自动轮播
		mBanner.isAutoPlay(true);
		//设置轮播时间
		mBanner.setDelayTime(3000);
		//设置指示器位置
		mBanner.setIndicatorGravity(6);
		//设置点击事件
		mBanner.setOnBannerListener(this);
		//开始
		mBanner.start();

		//功能图标
		mFsGridView.setNumColumns(4);
		mFsAdapter = new GridviewAdapter(mContext);
		mFsGridView.setAdapter(mFsAdapter);
		mFsGridView.setOnItemClickListener(this);

		//天气

		mWeatherLayout.setOnClickListener(this);

		//跳转问答

		mGotoQuestion.setOnClickListener(this);
		//新闻详情
		mNewsAdapter = new ListViewAdapter(mContext, mNewsDatas);
		mNewsListView.setAdapter(mNewsAdapter);
		mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, WebUtilsView.class);
				intent.putExtra("title", getString(R.string.home_news_item_title));

				// The position indexes mNewsDatas directly, which lines up with the rows because
				// the adapter renders that same list.
				InformationEntity entity = mNewsDatas.get(position);
				intent.putExtra("url", entity.getContent());
				intent.putExtra("id", String.valueOf(entity.getId()));
				mContext.startActivity(intent);
			}

		});
		mNewsGoto.setOnClickListener(this);
		//图书
		mBooksAdapter = new BooksviewAdapter(mContext, mBooksDatas);
		mBooksView.setNumColumns(4);
		mBooksView.setAdapter(mBooksAdapter);

		mBooksView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BookEntity bookEntity = mBooksDatas.get(position);
				// 占位图书不可点击
				if (bookEntity.getId() != -2147483647) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bookinfomoudle://app:8888/bookinfo"));
					intent.putExtra("bookid", bookEntity.getId());
					startActivity(intent);
				}
			}
		});

		mBooksGoto.setOnClickListener(this);

		mDoSearch.setOnClickListener(this);

		// loading() runs before any request is sent; most of the callbacks below call endloading
		// when they finish, whether they succeed or fail.
		loading();
		initDatas();
	}


	private void initDatas() {
		//banner
		CommonHttpUtils.post("tour_manager/home.json", null, this);
		//天气
		ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
			@Override
			public void run() {
				// The IP lookup runs on a pool thread, and its result is both stored for the
				// weather click and sent as the ip parameter.
				String netIp = NetWorkUtil.getNetIp();
				mIpAdress = netIp;
				Map<String, String> params = new HashMap<>();
				params.put("ip", netIp);
				CommonHttpUtils.get("tour_manager/weather.json", params, new CommonHttpUtils.HttpCallBack() {
					@Override
					public void doSuccess(String response) {
						endloading();
						LogD.d(TAG, "----------" + response);
						WeatherBean weatherBean = gson.fromJson(response, WeatherBean.class);
						// Each weather field falls back to "--" when the response leaves it null.
						if (weatherBean != null) {

							mWeatherTemperatures.setText(weatherBean.getWendu() == null ? "--" : weatherBean.getWendu());
							mWeatherStatus.setText(weatherBean.getTianqi() == null ? "--" : weatherBean.getTianqi());
							mTemperatruesRange.setText(weatherBean.getQujian() != null ? weatherBean.getQujian() : "--");
						}
					}

					@Override
					public void doFailed(String response) {
						endloading();
						LogD.d(TAG, "----------" + response);

					}

					@Override
					public void noNetWork() {
						endloading();
						LogD.d(TAG, "----------");
					}
				});
			}
		});

		//日历
		CommonHttpUtils.post("tour_manager/lunar2.json", null, new CommonHttpUtils.HttpCallBack() {
			@Override
			public void doSuccess(String response) {
				endloading();

				LogD.d(TAG, "----------" + response);
				CandayEntity candayEntity = gson.fromJson(response, CandayEntity.class);
				if (candayEntity != null) {
					// A missing ganzhi value shows as an empty string rather than the previous
					// text.
					mCalendarYears.setText(candayEntity.getGanzhi() == null ? "" : candayEntity.getGanzhi());
					String rq = candayEntity.getRq();
					if (TextUtils.isEmpty(rq)) {
						rq = "";
					}
					String week = candayEntity.getWeek();
					if (TextUtils.isEmpty(week)) {
						week = "";
					}
					// Date and weekday are joined with no separator; a null or empty part counts
					// as empty, so a response with a date but no week shows the date alone.
					rq += week;
					if (TextUtils.isEmpty(rq)) {
						rq = "";
					}
					mCalendarTime.setText(rq);
					String jieqi24 = candayEntity.getJieqi24();
					if (TextUtils.isEmpty(jieqi24)) {
						jieqi24 = "";
					}

					String terms = "";
					// Splits on runs of whitespace and puts each non-empty term on its own line;
					// for example "X  Y" becomes "X\nY\n", and a leading space would give an empty
					// first token that the loop skips.
					String[] split = jieqi24.split("\\s+");
					for (String term : split) {
						if (!TextUtils.isEmpty(term)) {
							terms += term + "\n";
						}
					}


					mCalendarJq.setText(terms);
					mHdhd.setText(candayEntity.getSheng12());
					mRj.setText(candayEntity.getRijian());
					mIfj.setText(candayEntity.getJfj());
					m72Hw.setText(candayEntity.getWuhou());

				}

			}

			@Override
			public void doFailed(String response) {
				endloading();
				LogD.d(TAG, "----------" + response);
			}

			@Override
			public void noNetWork() {
				endloading();
				LogD.d(TAG, "----------");

			}
		});



		//必备考题/公告
		CommonHttpUtils.get("tour_manager/appnotice.json?type=mrbw", null, new CommonHttpUtils.HttpCallBack() {
			@Override
			public void doSuccess(String response) {
				endloading();

				// Nothing is shown if the body is empty, because fromJson then returns null.
				WarnEntity warnEntity = new Gson().fromJson(response, WarnEntity.class);
				if (warnEntity != null) {
					mQuestionContent.setText(warnEntity.getContent());
				}
			}

			@Override
			public void doFailed(String response) {
				endloading();

			}

			@Override
			public void noNetWork() {
				endloading();
			}
		});


		//功能图标

		ArrayMap<String, String> params = new ArrayMap<>();
		// Asks the icon endpoint for version 2 of the icon list.
		params.put("version", "2");
		CommonHttpUtils.post("tour_manager/appicon.json", params, new CommonHttpUtils.HttpCallBack() {
			@Override
			public void doSuccess(String response) {
				endloading();
				LogD.d(TAG,response);
				// A TypeToken is needed because Gson cannot recover the element type of a generic
				// List from a plain class literal.
				List<IconEntity> iconEntities = gson.fromJson(response, new TypeToken<List<IconEntity>>() {}.getType());
				mFsAdapter.reload(iconEntities);
			}

			@Override
			public void doFailed(String response) {
				endloading();

			}

			@Override
			public void noNetWork() {
				endloading();
			}
		});

		//配置

		CommonHttpUtils.post("tour_manager/index/config.json", null, new CommonHttpUtils.HttpCallBack() {
			@Override
			public void doSuccess(String response) {
				// Parsed with fastjson here, while most other responses go through Gson.
				JSONObject jsonObject = JSON.parseObject(response);
				if (jsonObject == null) {
					return;
				}

				// These URLs are kept in static fields of CommonHttpUtils for other screens to
				// read. They stay at their earlier values until this request succeeds. Nothing is
				// changed if parseObject returns null.
				CommonHttpUtils.shareUrl=jsonObject.getString("shareUrl");
				CommonHttpUtils.chatDetailUrl=jsonObject.getString("chatDetailUrl");
				CommonHttpUtils.recommendUrl=jsonObject.getString("recommendUrl");
				CommonHttpUtils.chatListUrl=jsonObject.getString("chatListUrl");
				CommonHttpUtils.teacherAnswerUrl=jsonObject.getString("mswdUrl");

			}

			@Override
			public void doFailed(String response) {

			}

			@Override
			public void noNetWork() {
				endloading();

			}
		});


		CommonHttpUtils.post("tour_manager/video/recommend/list.json", null, new CommonHttpUtils.HttpCallBack() {
			@Override
			public void doSuccess(String response) {
				// Each successful response builds a new BooksMediaAdapter, so a refresh replaces
				// the previous video rows rather than appending to them.
				List<BooksMediaBean> booksMediaBeans = JSON.parseArray(response, BooksMediaBean.class);
				mVideoRV.setAdapter(new BooksMediaAdapter(getContext(),booksMediaBeans));
			}

			@Override
			public void doFailed(String response) {

			}

			@Override
			public void noNetWork() {

			}
		});
	}

	@Override
	public void OnBannerClick(int position) {
		if (datas != null) {
			List<BannerEntity> banners = datas.getBanners();
			if (banners != null && banners.size() > 0) {
				// The position indexes banners in the same order doSuccess used to build the image
				// list, so the tapped image maps to its entity.
				BannerEntity bannerEntity = banners.get(position);
				Intent intent = new Intent(mContext, WebUtilsView.class);
				if (bannerEntity != null) {
					intent.putExtra("title", bannerEntity.getTitle());
					// Type 2 passes content as a url, type 1 as context, and type 3 overwrites the
					// title with the news title and passes content as an id; any other type, or a
					// null entity, still starts WebUtilsView with only what was set.
					int type = bannerEntity.getType();
					if (2 == type) {
						intent.putExtra("url", bannerEntity.getContent());
					} else if (1 == type) {
						intent.putExtra("context", bannerEntity.getContent());
					} else if (type == 3) {
						intent.putExtra("title", getString(R.string.home_news_item_title));
						intent.putExtra("id", bannerEntity.getContent());
					}
				}
				mContext.startActivity(intent);
			}
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.home_calendar_years || v.getId() == R.id.home_calendar_time) {
			Intent intent = new Intent(mContext, WebUtilsView.class);
			intent.putExtra("title", mContext.getResources().getString(R.string.home_date_text));
			// The calendar page URL is built from the shared base host in CommonHttpUtils.
			intent.putExtra("url", CommonHttpUtils.basHost + "tour_manager/wnl/lanur.htm");
			mContext.startActivity(intent);
		} else if (v.getId() == R.id.home_weather_layout) {
			Intent intent = new Intent(mContext, WebUtilsView.class);
			intent.putExtra("title", mContext.getResources().getString(R.string.home_weather_text));
			intent.putExtra("url", CommonHttpUtils.basHost + "tour_manager/weatherHtml.asp?ip=" + mIpAdress);
			mContext.startActivity(intent);
		} else if (v.getId() == R.id.home_gotoquestion) {
			// The question entry calls gotoIndexWithDatas with (2, 1), while the books and video
			// entries below use (2, 0).
			gotoIndexWithDatas(2, 1);
		} else if (v.getId() == R.id.home_news_goto || v.getId() == R.id.home_news_point) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sign://newsmoudle:8080/newsmain"));
			mContext.startActivity(intent);
		} else if (v.getId() == R.id.home_books_goto || v.getId() == R.id.home_books_point || v.getId() == R.id.home_video_goto || v.getId() == R.id.home_video_point) {

			gotoIndexWithDatas(2, 0);
		} else if (v.getId() == R.id.home_dosearch) {
			// Search opens the same news deep link as the news entry and differs only by the
			// dosearch extra.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sign://newsmoudle:8080/newsmain"));
			intent.putExtra("dosearch", true);
			mContext.startActivity(intent);
		}

	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onRefresh() {
		// A pull re-sends all seven requests from initDatas; loading() is not called again here.
		initDatas();
	}

	@Override
	public void doSuccess(String response) {
		endloading();
		// A null result from Gson leaves every section, and the saved datas, as they were.
		HomeDatas datas = gson.fromJson(response, HomeDatas.class);
		if (datas != null) {

			this.datas = datas;
			List<BannerEntity> banners = datas.getBanners();
			if (banners != null && banners.size() > 0) {
				// This local list shadows the images field; the banner is updated with it and then
				// restarted.
				List<String> images = new ArrayList<>();
				for (BannerEntity b :
						datas.getBanners()) {
					images.add(b.getImgurl());
				}
				mBanner.update(images);
				mBanner.start();
			}


			List<InformationEntity> information = datas.getInformation();

			mNewsDatas.clear();
			// Nothing is added if the response has no "information" array. The
			// list is cleared first, so a refresh replaces the news rather than adding to it.
			if (information != null) {
				mNewsDatas.addAll(information);
			}
			mNewsAdapter.notifyDataSetChanged();

			// A missing books array is treated as empty, which later yields no placeholders
			// either, since 0 % 4 is 0.
			List<BookEntity> books = datas.getBooks();
			if (books == null) {
				books = new ArrayList<>();
			}

			mBooksDatas.clear();
			// Only the first four books are kept, matching the four-column grid set in
			// onViewCreated.
			if (books.size() > 4) {
				books = books.subList(0, 4);
			}
			mBooksDatas.addAll(books);
			// 补齐一行的占位图书
			if (books.size() % 4 != 0) {
				// Pads the row to a multiple of four; for example 3 books give 3 % 4 = 3 and one
				// placeholder, while 6 books are cut to 4 and need none.
				int placeholders = 4 - books.size() % 4;
				for (int i = 0; i < placeholders; i++) {
					BookEntity bookEntity = new BookEntity();
					bookEntity.setId(-2147483647);
					mBooksDatas.add(bookEntity);
				}
			}
			mBooksAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void doFailed(String response) {
		endloading();
		// Among the request callbacks shown here, only this home.json failure shows a message to
		// the user; the others log it or do nothing.
		TosatUtils.show(mRefreshLayout,"加载失败了");
	}

	@Override
	public void noNetWork() {
		// With no network the loading state is cleared, and the views keep whatever they showed
		// before.
		endloading();
	}
}
