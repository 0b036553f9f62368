/*
 * Links the user-center header's pull-to-zoom to a data refresh. When a pull ends with a user
 * logged in, it reloads task data and the message count; mid-pull states are ignored.
 */
package com.app.wantoutiao.view.main.usercenter;

import com.app.utils.util.view.pulltozoom.PullToZoomBase;
import com.app.wantoutiao.manager.UserManager;

class ZoomListener implements PullToZoomBase.OnPullZoomListener {
    final UserCenterFragment userCenter;

    ZoomListener(UserCenterFragment userCenter) {

        this.userCenter = userCenter;
    }


		@Override
		public void onPullZooming(int state) {

		}


		@Override
		public void onPullZoomEnd() {
			if (UserManager.getInstance().isLogin()) {
				userCenter.loadFightCenter();
				userCenter.loadMsgNum();
			}
		}
	}
