/*
 * Builds the main channel screen: a top bar with a logo and a user button, then a content area
 * holding a header image and a horizontally paged grid of channel tiles with a dot indicator.
 * loadData shows a spinner and runs ChannelLoadCallback, whose result step reveals
 * contentContainer and calls refreshChannels. refreshChannels reads the channel list from
 * AppSession, works out rows, columns and pages from the pager height, and places each tile with
 * absolute margins. Tile presses go to ChannelItemClickListener and page changes go to
 * ChannelPageChangeListener, and both reach back into the package-visible fields here.
 */
package com.lorvolin.yjy.ui.guide;

import com.lorvolin.yjy.api.ApiClient;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvolin.yjy.api.AppSession;
import com.lorvolin.yjy.api.ThemeColors;
import com.lorvolin.yjy.api.UserStorage;
import com.lorvolin.yjy.core.ActionListener;
import com.lorvolin.yjy.core.EventData;
import com.lorvolin.yjy.core.UiAction;
import com.lorvolin.yjy.ui.ViewHelper;
import com.lorvolin.yjy.api2.ChannelItem;
import com.lorvolin.yjy.nc.zxyy.R;
import com.lorvolin.yjy.tool.TaskExecutor;
import com.lorvolin.yjy.view.widget.base.BaseFrameLayout;
import com.lorvolin.yjy.view.widget.base.DotIndicator;
import com.lorvolin.yjy.view.widget.base.LoadingView;
import com.lorvolin.yjy.view.widget.base.SpinnerStyle;
import com.lorvolin.yjy.view.widget.base.StatusHintView;
import com.lorvolin.yjy.view.widget.base.SwipePager;
import com.lorvolin.yjy.gesture.PressFrameLayout;

import java.util.List;

public class ChannelPageView extends BaseFrameLayout implements ActionListener
{
	DotIndicator pageIndicator;

	private SwipePager channelPager;
	FrameLayout contentContainer;
	private FrameLayout channelContainer;
	private FrameLayout topBar;

	private List channels;

	private int pageSize;

	public ChannelPageView(Context context, int defWidth, int defHeight)
	{
		super(context, defWidth, defHeight);

		buildViews();
	}

	@Override
	public void buildViews()
	{
		FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(defaultWidth, defaultHeight);
		contentParams.gravity = Gravity.TOP;
		setLayoutParams(contentParams);
		
		int topBarHeight = hostActivity.getRowHeight(44);
		int headerHeight = hostActivity.getRowHeight(160);
		int pagerHeight = defaultHeight - topBarHeight - headerHeight;

		pageSize = hostActivity.getColumnWidth(50);
		
		int margin = 0;
		setBackgroundColor(Color.WHITE);

		topBar = new FrameLayout(getContext());
		FrameLayout.LayoutParams topBarParams = new FrameLayout.LayoutParams(
				defaultWidth, topBarHeight);
		topBarParams.gravity = Gravity.TOP;
		topBar.setLayoutParams(topBarParams);
		topBar.setBackgroundColor(ThemeColors.BLUE);
		addView(topBar);

		// topbar-logo
		int logoWidth = topBarParams.height * 264 / 88;
		// The logo keeps a 264:88 (3:1) shape from the bar height, so a 132 px bar gives a 396 px
		// logo, and the left margin centres it horizontally.
		ImageView logo = new ImageView(getContext());
		FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(
				logoWidth, topBarParams.height);
		logoParams.gravity = Gravity.TOP;
		logoParams.topMargin = 0;
		logoParams.leftMargin = (defaultWidth - logoWidth) / 2;
		logo.setLayoutParams(logoParams);
		logo.setBackgroundResource(R.drawable.topbar_logo);
		topBar.addView(logo);

		// 用户按钮
		int optionSize = hostActivity.getRowHeight(44);
		ImageView optionBtn = new ImageView(getContext());
		FrameLayout.LayoutParams optionParams = new FrameLayout.LayoutParams(optionSize, optionSize);
		optionParams.gravity = Gravity.RIGHT;
		optionParams.topMargin = 0;
		optionParams.rightMargin = margin;
		optionBtn.setLayoutParams(optionParams);
		optionBtn.setBackgroundResource(R.drawable.button_user_white);
		ViewHelper.setTouchFeedbackBackground(this, optionBtn,
				R.drawable.button_user_gray, R.drawable.button_user_white,
				UiAction.MAIN_TOP_USERBUTTON, null);
		topBar.addView(optionBtn);

		contentContainer = new FrameLayout(getContext());
		FrameLayout.LayoutParams contentcontainerParams = new FrameLayout.LayoutParams(defaultWidth, defaultHeight - topBarHeight);
		contentcontainerParams.gravity = Gravity.TOP;
		contentcontainerParams.topMargin = topBarHeight;
		contentContainer.setLayoutParams(contentcontainerParams);
		addView(contentContainer);

		// 焦点图
		ImageView focusImage = new ImageView(getContext());
		FrameLayout.LayoutParams focusImageParams = new FrameLayout.LayoutParams(defaultWidth, headerHeight);
		focusImageParams.gravity = Gravity.TOP;
		focusImageParams.topMargin = 0;
		focusImageParams.leftMargin = 0;
		focusImage.setLayoutParams(focusImageParams);
		focusImage.setBackgroundResource(R.drawable.focus_main);
		contentContainer.addView(focusImage);

		// Hidden until ChannelLoadCallback.onResult finds a non-null channel list, so only the top
		// bar shows while loading or after a failure.
		contentContainer.setVisibility(View.GONE);

		// pageIndicator高度
		int indicatorHeight = pageSize;
		// 计算可用高度，注要要减掉pageIndicator和上边间隔高度
		int validHeight = defaultHeight - (headerHeight + topBarHeight) - indicatorHeight;

		// 页面内容
		channelContainer = new FrameLayout(getContext());
		FrameLayout.LayoutParams channelContainerParams = new FrameLayout.LayoutParams(defaultWidth, pagerHeight);
		channelContainerParams.gravity = Gravity.TOP;
		channelContainerParams.topMargin = headerHeight;
		channelContainer.setLayoutParams(channelContainerParams);
		channelContainer.setBackgroundColor(Color.WHITE);
		contentContainer.addView(channelContainer);

		channelPager = new SwipePager(getContext());
		FrameLayout.LayoutParams channelPageParams = new FrameLayout.LayoutParams(defaultWidth, validHeight);
		channelPageParams.gravity = Gravity.TOP;
		channelPageParams.topMargin = 0;
		channelPager.setLayoutParams(channelPageParams);
		channelContainer.addView(channelPager);

		// 当前页指示
		pageIndicator = new DotIndicator(getContext());
		pageIndicator.setResources(R.drawable.page_gray, R.drawable.page_black);
		FrameLayout.LayoutParams pageIndicatorParams = new FrameLayout.LayoutParams(
				defaultWidth, indicatorHeight);
		pageIndicatorParams.gravity = Gravity.BOTTOM;
		pageIndicatorParams.bottomMargin = 0;
		pageIndicator.setLayoutParams(pageIndicatorParams);
		channelContainer.addView(pageIndicator);

		// 更新图标指示位置
		channelPager.setPageListener(new ChannelPageChangeListener(this));
	}

	@Override
	public void onEvent(EventData eventData)
	{
	}

	public void loadData()
	{
		StatusHintView.removeHint(this);
		// Any failure hint from an earlier attempt is cleared first, so the hint and the spinner
		// do not show together.
		LoadingView.showLoading(this, hostActivity.getColumnWidth(25), SpinnerStyle.Style_LightGray);

		TaskExecutor.getInstance().execute(new ChannelLoadCallback(this));
	}

	public void refreshChannels()
	{
		channelPager.removeAllViews();
		channelPager.scrollTo(0, 0);
		channelContainer.removeView(channelContainer.findViewWithTag("copyright"));

		// The indicator stays hidden when the list is null or empty, or when no row fits.
		pageIndicator.setVisibility(View.GONE);

		channels = AppSession.getInstance().getChannels();
		if (channels == null || channels.size() < 1) // 数据为空时
		{
			return;
		}
		pageIndicator.setVisibility(View.VISIBLE);

		// Columns share the screen width with 2 px gaps between them; a 1080 px screen gives (1080
		// - 6) / 4 = 268 px per column.
		int columnCount = 4;
		int iconSize = hostActivity.getRowHeight(42);
		// 列宽度
		int colWidth = (hostActivity.getScreenWidth() - (columnCount - 1) * 2) / columnCount;
		// 行高度
		int rowMinHeight = hostActivity.getRowHeight(100);
		// 页面总高度
		int pageHeight = ((FrameLayout.LayoutParams) channelPager.getLayoutParams()).height;
		// 每页显示的必要条件：每页的条目数包括上面和底部间隔，
		// 值：pageHeight - 2即：要减掉上边距的值2
		float rowRatio = (float) (pageHeight - 2) / (rowMinHeight + 2);
		// 行数的估算值
		int rowCount = (int) Math.floor(rowRatio + 0.2);
		// rowRatio counts how many rows of rowMinHeight, each with a 2 px gap, fit in the page.
		// Adding 0.2 before flooring lets a fraction of 0.8 or more count as a full row: with
		// pageHeight 500 and rowMinHeight 100, 498 / 102 = 4.88 becomes 5 rows. Zero rows means
		// the pager is too short, and no tiles are drawn.
		if (rowCount == 0)
		{
			return;
		}

		// 实际行高度
		int rowHeight = (pageHeight - (rowCount + 1) * 2) / rowCount;

		// 计算总页数
		int pageCount = channels.size() / (columnCount * rowCount);
		// Rows are then stretched to share the height evenly around rowCount + 1 gaps, so 5 rows
		// in 500 px are (500 - 12) / 5 = 97 px each. Pages use ceiling division of the item count
		// by columnCount * rowCount, so 21 items at 20 per page give 2 pages.
		if (channels.size() % (columnCount * rowCount) > 0)
		{
			pageCount++;
		}

		// The pager and the indicator get the same page count, and the indicator restarts at 0 to
		// match the scrollTo(0, 0) above.
		channelPager.setPageCount(pageCount);
		pageIndicator.setCount(pageCount);
		pageIndicator.setCurrentIndex(0);

		// 如果只有一页则不显示分页
		if (pageCount < 2)
		{
			pageIndicator.setVisibility(View.GONE);

			TextView copyright = new TextView(getContext());
			FrameLayout.LayoutParams copyrightParams = new FrameLayout.LayoutParams(defaultWidth, pageSize);
			copyrightParams.gravity = Gravity.BOTTOM;
			copyrightParams.bottomMargin = 0;
			copyright.setLayoutParams(copyrightParams);
			copyright.setTag("copyright");
			copyright.setText("示例诊所 @版权所有");
			copyright.setGravity(Gravity.CENTER);
			copyright.setTextColor(Color.argb(255, 150, 150, 150));
			copyright.setTextSize(14);
			channelContainer.addView(copyright);
		}
		
		ChannelItem item;
		for (int i = 0; i < channels.size(); i++)
		{
			item = (ChannelItem) channels.get(i);
			// 计算列数
			int page = i / (columnCount * rowCount);
			int mod = i / columnCount;
			// Tiles fill rows left to right, then pages, and each page adds one defaultWidth of
			// horizontal offset. For i = 22 with 4 columns and 5 rows this gives page 1, row (22 /
			// 4) % 5 = 0 and column 2, so left = defaultWidth + 2 * colWidth + 4.
			int row = mod % rowCount;
			int col = i % columnCount;
			int left = page * defaultWidth + (col * colWidth + (col * 2));

			// 通过tag与瓷片数据关联
			PressFrameLayout itemRoot = new PressFrameLayout(getContext());
			FrameLayout.LayoutParams itemRootParams = new FrameLayout.LayoutParams(colWidth, rowHeight);
			itemRootParams.gravity = Gravity.TOP;
			itemRootParams.topMargin = 2 + row * (rowHeight + 2);
			itemRootParams.leftMargin = left;
			itemRoot.setLayoutParams(itemRootParams);
			itemRoot.setTag(item.channelId);
			channelPager.addView(itemRoot);
			itemRoot.setListener(channelPager);
			itemRoot.setCallback(new ChannelItemClickListener(this, item));

			// item image
			ImageView icon = new ImageView(getContext());
			FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
			iconParams.gravity = Gravity.TOP;
			// The icon is centred in the tile, and the name label starts at the icon's bottom edge
			// (rowHeight / 2 + iconSize / 2).
			iconParams.topMargin = (rowHeight - iconSize) / 2;
			iconParams.leftMargin = (colWidth - iconSize) / 2;
			icon.setLayoutParams(iconParams);
			itemRoot.addView(icon);

			// 加载图片
			if (item.imageUrl != null)
			{
				// Only items with an imageUrl get an image. The local path is built from the
				// channelId and the URL's file name, and the download URL is ApiClient.SERVER
				// followed by imageUrl.
				String path = UserStorage.getPlatformFilePath(getContext(), item.channelId, UserStorage.getFileName(item.imageUrl));
				String url = ApiClient.SERVER + item.imageUrl;
				ViewHelper.loadImage(icon, path, url, true);
			}

			// item text
			TextView departmentName = new TextView(getContext());
			FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(colWidth, hostActivity.getRowHeight(20));
			textParams.gravity = Gravity.TOP;
			textParams.topMargin = rowHeight / 2 + iconSize / 2;
			textParams.leftMargin = 0;
			departmentName.setLayoutParams(textParams);
			departmentName.setText(item.channelName);
			departmentName.setGravity(Gravity.CENTER);
			departmentName.setLines(1);
			departmentName.setTextSize(14);
			itemRoot.addView(departmentName);
		}
	}
}
