/*
 * Renders system notices as list rows with a title, time, subtitle and a body whose placeholders
 * are filled with the gold and money amounts in two colours. Row views keep their child views in a
 * ViewHolder tag, and every holder wires its "more" button back to this adapter's onClick, which
 * opens a web page titled for income details.
 */
package com.app.wantoutiao.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.BaseListAdapter;
import com.app.wantoutiao.bean.message.SystemMsgBean;
import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知适配器
 */
public class SystemMsgAdapter extends BaseListAdapter<SystemMsgBean> implements android.view.View.OnClickListener
{
	/*************** CONSTRUCTOR ******************/

	/**
	 * 
	 * @param dataList 消息列表
	 * @param context 调用时的上下文- Context
	 */
	public SystemMsgAdapter(List< SystemMsgBean> dataList, Context context)
	{
		super(dataList, context);
	}

	/************** OVERRIDE METHODS ****************/

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent)
	{
		View itemView = convertView;
		ViewHolder viewHolder = null;

		if (itemView == null)
		{
			itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_systemmsg, null);
			viewHolder = new ViewHolder(itemView);
			itemView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) itemView.getTag();
		}

		// Only the first row shows the spacer; the else branch is needed because a reused row may
		// still carry the earlier visibility.
		if(position==0)
		{
			viewHolder.spaceView.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHolder.spaceView.setVisibility(View.GONE);
		}
		
		SystemMsgBean systemMsg = dataList.get(position);
		// A null entry leaves a reused row showing whatever it held before.
		if (systemMsg != null)
		{
			viewHolder.titleText.setText(systemMsg.getTypeName()); // 消息标题
			viewHolder.timeText.setText(systemMsg.getTime()); // 消息发送时间
			viewHolder.exchangeText.setText(systemMsg.getSubTitle()); // 消息操作说明
			setContentSpans(viewHolder, systemMsg);
		}
		return itemView;
	}

	// 设置消息的通知内容
	private void setContentSpans(ViewHolder viewHolder, SystemMsgBean systemMsg)
	{
		String content = systemMsg.getContent(); // 消息正文
		String gold = systemMsg.getGold(); // 变动金币数
		String money = systemMsg.getMoney(); // 变动的财富值

		// Order matters: gold fills the first placeholder and money the next, and a null amount is
		// skipped so the following amount takes the next free placeholder.
		ArrayList<String> replaceList = new ArrayList<String>();
		replaceList.add(gold);
		replaceList.add(money);

		ArrayList< Integer> spanStartList = new ArrayList< Integer>();
		ArrayList<String> spanTextList = new ArrayList<String>(); // 实际替换进正文的文字
		for (int i = 0; i < replaceList.size(); i++)
		{
			// Each start is recorded before the replacement, so it is where the inserted amount
			// begins; later placeholders lie after earlier ones, so earlier starts stay valid.
			// Example: "获得<::>金币，<::>元" with gold "10" and money "0.5" gives spans 2 to 4 and 7 to
			// 10.
			if (replaceList.get(i) != null && content.indexOf("<::>") != -1)
			{
				spanStartList.add(content.indexOf("<::>"));
				spanTextList.add(replaceList.get(i));
				content = content.replaceFirst("<::>", replaceList.get(i));
			}
		}
		SpannableString spannable = new SpannableString(content);
		for (int i = 0; i < spanStartList.size(); i++)
		{
			// Colour follows the span's position, not which amount filled it: if gold is null,
			// money becomes span 0 and gets the normal colour.
			if (i == 0)
			{
				ForegroundColorSpan span = new ForegroundColorSpan(normalColor);
				spannable.setSpan(span, spanStartList.get(i), spanStartList.get(i) + spanTextList.get(i).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (i == 1)
			{
				ForegroundColorSpan span = new ForegroundColorSpan(highlightColor);
				spannable.setSpan(span, spanStartList.get(i), spanStartList.get(i) + spanTextList.get(i).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		// LinkMovementMethod lets clickable spans in the text respond to touch, and the
		// transparent highlight keeps the text from being tinted when pressed.
		viewHolder.contentText.setHighlightColor(Color.TRANSPARENT);
		viewHolder.contentText.setText(spannable);
		viewHolder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	
	/************* IMPLEMENTS METHODS ****************/

	@Override
	public void onClick(View v)
	{
		if (v != null)
		{
			switch (v.getId())
			{
			case R.id.more: // 查看更多操作按钮
				// Any failure while starting the page is swallowed, so the tap simply does
				// nothing.
				try
				{
					//跳转到 收入明细界面
					Intent intent = new Intent(v.getContext(), WebActivity.class);
					intent.putExtra("url", "http://wapp.example/apps/my/myearn");
					intent.putExtra("title", "收入明细");
					v.getContext().startActivity(intent);
				}
				catch (Exception e)
				{
				}
				break;
			}
		}
	}

	/**************** SUB CLASS ********************/

	/**
	 * Item的布局容器
	 */
	class ViewHolder
	{
		private TextView timeText; // 消息发送时间
		private TextView titleText; // 消息标题
		private TextView exchangeText; // 消息操作
		private TextView contentText; // 消息正文
		private View moreView; // 查看更多
		private View spaceView; //列表第一个Item与标题的row的空隙

		/**
		 * 
		 * @param viewRoot 每个Item的根布局
		 */
		public ViewHolder(View viewRoot)
		{
			timeText = (TextView) viewRoot.findViewById(R.id.time);
			titleText = (TextView) viewRoot.findViewById(R.id.title);
			exchangeText = (TextView) viewRoot.findViewById(R.id.exchange);
			contentText = (TextView) viewRoot.findViewById(R.id.content);
			moreView = viewRoot.findViewById(R.id.more);
			spaceView = viewRoot.findViewById(R.id.space);
			// Every row's button shares this one listener, so onClick tells them apart only by
			// view id.
			moreView.setOnClickListener(SystemMsgAdapter.this);
		}
	}

	/**************** ATTRIBUTES *******************/

	private int normalColor = AppApplication.getInstance().getResources().getColor(R.color.common_font_color_7); // 通知信息正常显示颜色
	/**
	 * Both colours are read from the application's resources once, when the adapter is built, not
	 * per row.
	 */
	private int highlightColor = AppApplication.getInstance().getResources().getColor(R.color.common_font_color_12); // 通知信息高亮显示颜色
}
