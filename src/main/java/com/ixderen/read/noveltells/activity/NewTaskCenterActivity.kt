/*
 * Runs the task center screen: initData creates a TaskCenterPresenter, hands it to the top, center
 * and refresh views, and the presenter is asked to reload on every resume and whenever a
 * TaskCenterMessage reports the check-in dialog closed. The presenter answers through the
 * TaskCenterUI callbacks, which pass data to the three views, open the first sign-in dialog, or
 * start the coupon animation. That animation is a chain: showAnimSet grows the coupon popup in
 * place, waits 600 ms, then hideAnimSet shrinks and moves it onto the top view's coupons text and
 * starts that text's own animation. initData, applyTheme and the animations read lateinit views
 * that only initView assigns, so initView has to run first.
 */
package com.ixderen.read.noveltells.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.ixderen.read.noveltells.bean.SubscribeInfoBean
import com.ixderen.read.noveltells.bean.SubscriptionBean
import com.ixderen.read.noveltells.bean.TaskCenterBean
import com.ixderen.read.noveltells.eventbus.SelectedTab
import com.ixderen.read.noveltells.eventbus.TaskCenterMessage
import com.ixderen.read.noveltells.presenter.TaskCenterPresenter
import com.ixderen.read.noveltells.presenter.ui.SubscribeUI
import com.ixderen.read.noveltells.presenter.ui.TaskCenterUI
import com.ixderen.read.noveltells.utils.AppPrefs
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils
import com.ixderen.read.noveltells.utils.SystemSettingUtis
import com.ixderen.read.noveltells.view.common.TitleViewStyle1
import com.ixderen.read.noveltells.view.taskcenter.FirstSignInDialog
import com.ixderen.read.noveltells.view.taskcenter.TaskCenterTopView
import com.ixderen.read.noveltells.view.taskcenter.TaskCenterView
import com.ixderen.read.noveltells.view.taskcenter.TaskReferenceView
import com.smartnovel.R
import ixderen.read.lib_common.activity.BaseActivity
import ixderen.read.lib_common.utils.AppThemesUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewTaskCenterActivity : BaseActivity(), TaskCenterUI, SubscribeUI {
    private var appTheme = 0
    private var signInDialog: FirstSignInDialog? = null
    private var presenter: TaskCenterPresenter? = null
    /**
     * Holds the IS_CLOSED_SIGNIN_PAGE intent extra, 0 when absent; only the value 1 makes
     * isFromReader true and makes the dialog's continue action close this screen.
     */
    private var closedPage = 0
    private lateinit var taskHandler: TaskHandler

    private lateinit var viewStyle1: TitleViewStyle1
    private var referenceView: TaskReferenceView ?= null
    private lateinit var centerView: TaskCenterView
    private lateinit var topView: TaskCenterTopView
    private lateinit var imageViewCoupons: ImageView
    private lateinit var textViewCouponsNum: TextView
    private lateinit var layoutGetCoupons: RelativeLayout
    private lateinit var layoutRoot: ConstraintLayout

    /**
     * Adds nothing to the default message handling; it exists to post the delayed login jump so
     * that onDestroy can cancel it. The no-argument Handler constructor binds to the looper of the
     * thread that creates it.
     */
    inner class TaskHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    companion object {
        const val IS_CLOSED_SIGNIN_PAGE = "is_closed_signin_page"
    }

    private fun hideAnimSet(duration: Long) {
        // Offset from the coupon popup to the coupons text in the top view
        val location = IntArray(2)
        // Worked example: popup 400x200 and coupons text 60 wide give widthScalePer = min(0.2,
        // 0.15) = 0.15, yOff = 100 - 15 = 85 and xOff = 200 - 30 = 170. Scaled about its centre,
        // the popup's top-left corner lands at (170, 85) inside its own box, so subtracting these
        // offsets puts that corner on the coupons text.
        layoutGetCoupons.getLocationOnScreen(location)
        val locationCoupons = IntArray(2)
        topView.couponsTextView.getLocationOnScreen(locationCoupons)
        val width: Int = layoutGetCoupons.measuredWidth
        val height: Int = layoutGetCoupons.measuredHeight
        val coupwidth: Int = topView.couponsTextView.measuredWidth
        var widthScalePer = 0.2f
        // Keeps the shrunk popup no wider than the coupons text, and never above 0.2 of its own
        // width; a popup width of 0 makes the ratio Infinity, so 0.2 is used.
        widthScalePer = Math.min(widthScalePer, coupwidth.toFloat() / width)
        val heightScalePer = 0.15f
        // The integer 15 here stands for the same 0.15 as heightScalePer; changing one without the
        // other moves the end point.
        val yOff: Int = height / 2 - height * 15 / 100 / 2
        val xOff: Int = (width/2 - ((width * (widthScalePer * 100)) / 100)/2).toInt()
        val endX = locationCoupons[0] - location[0] - xOff
        val endY = locationCoupons[1] - location[1] - yOff
        val moveXAnimator = ObjectAnimator.ofFloat(layoutGetCoupons, "translationX", 0f, endX.toFloat())
        val moveYAnimator = ObjectAnimator.ofFloat(layoutGetCoupons, "translationY", 0f, endY.toFloat())
        val scaleXAnimator = ObjectAnimator.ofFloat(layoutGetCoupons, "scaleX", 1f, widthScalePer)
        val scaleYAnimator = ObjectAnimator.ofFloat(layoutGetCoupons, "scaleY", 1f, heightScalePer)
        // With one value, the animators move the pivots from their current values to the centre,
        // which the xOff and yOff math assumes.
        val pivotXAnimator = ObjectAnimator.ofFloat(layoutGetCoupons, "pivotX", (layoutGetCoupons.measuredWidth / 2).toFloat())
        val pivotYAnimator = ObjectAnimator.ofFloat(layoutGetCoupons, "pivotY", (layoutGetCoupons.measuredHeight / 2).toFloat())
        val alphaAnimator = ObjectAnimator.ofFloat(layoutGetCoupons, "alpha", 1f, 0.05f)
        val set = AnimatorSet()
        set.playTogether(
            moveXAnimator, moveYAnimator, scaleXAnimator, scaleYAnimator,
            pivotXAnimator, pivotYAnimator, alphaAnimator
        )
        set.duration = duration
        set.interpolator = LinearInterpolator()
        set.addListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {}

            // Resetting translation, alpha and scale after hiding matters because showAnimSet
            // animates neither translation nor alpha start position, so without it the next popup
            // would appear at the coupons text.
            override fun onAnimationEnd(animation: Animator) {
                layoutGetCoupons.clearAnimation()
                if (layoutGetCoupons.visibility != View.GONE) {
                    layoutGetCoupons.visibility = View.GONE
                    layoutGetCoupons.translationX = 0f
                    layoutGetCoupons.translationY = 0f
                    layoutGetCoupons.alpha = 1f
                    layoutGetCoupons.scaleX = 1f
                    layoutGetCoupons.scaleY = 1f
                }
                topView.startTextCouponsAnim()
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}

        })
        set.start()
    }
    /**
     * Pops the popup up from 0.2 scale and alpha to full size. showGetCouponsView passes 250 ms,
     * so one run lasts about 250 + 600 + 500 ms before the top view's text animation begins.
     */
    private fun showAnimSet(duration: Long) {
        val scaleXAnimator = ObjectAnimator.ofFloat(layoutGetCoupons, "scaleX", 0.2f, 1f)
        val scaleYAnimator = ObjectAnimator.ofFloat(layoutGetCoupons, "scaleY", 0.2f, 1f)
        val pivotXAnimator = ObjectAnimator.ofFloat(layoutGetCoupons, "pivotX", (layoutGetCoupons.measuredWidth / 2).toFloat())
        val pivotYAnimator = ObjectAnimator.ofFloat(layoutGetCoupons, "pivotY", (layoutGetCoupons.measuredHeight / 2).toFloat())
        val alphaAnimator = ObjectAnimator.ofFloat(layoutGetCoupons, "alpha", 0.2f, 1f)
        val set = AnimatorSet()
        set.playTogether(
            scaleXAnimator, scaleYAnimator,
            pivotXAnimator, pivotYAnimator, alphaAnimator
        )
        set.duration = duration
        set.interpolator = LinearInterpolator()
        set.addListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {
                // The popup is made visible only when the animation starts, because hideAnimSet
                // leaves it GONE.
                if (layoutGetCoupons.visibility != View.VISIBLE) {
                    layoutGetCoupons.visibility = View.VISIBLE;
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                layoutGetCoupons.clearAnimation()
                layoutGetCoupons.postDelayed({
                    hideAnimSet(500)
                }, 600)
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
        set.start()
    }
    override fun initContentView(contentView: View) {}

    override fun getLifecycleOwner(): LifecycleOwner {
        return this
    }
    override fun isReaderDialog(): Boolean {
        return false
    }

    override fun isFromReader(): Boolean {
        // True only when the screen was opened with IS_CLOSED_SIGNIN_PAGE set to 1.
        return closedPage == 1
    }

    override fun isSupportSwipeBack(): Boolean {
        return true
    }

    override fun showSubscribeView(subdetailList: List<SubscribeInfoBean.SubscribeDetailInfoBean>?) {}
    override fun closedSubscribeView() {}
    override fun showSubscribeViewT(bean: SubscriptionBean?) {}

    override fun initData() {
        taskHandler = TaskHandler()
        // The presenter must exist before it is handed to the views. referenceView is nullable
        // because refresh_view may be absent from the chosen layout, in which case it is skipped.
        presenter = TaskCenterPresenter(this)
        referenceView?.setPresenter(presenter)
        centerView.setPresenter(presenter)
        topView.setPresenter(presenter)
        if (intent != null) {
            closedPage = intent.getIntExtra(IS_CLOSED_SIGNIN_PAGE, 0)
        }
        // The login page is opened at most once: it opens only when the first flag is set and the
        // second is not, and the second is stored as true before the jump is posted 800 ms later.
        if (AppPrefs.getSharedBoolean(activity, "pop_login_info_page_task_line", false) &&
            !AppPrefs.getSharedBoolean(activity, "pop_login_info_page_task_native", false)) {
            AppPrefs.putSharedBoolean(activity, "pop_login_info_page_task_native", true)
            taskHandler.postDelayed({
                presenter?.skipToUserLoginPage()
            }, 800)
        }
    }

    override fun initView() {
        referenceView = findViewById(R.id.refresh_view)
        layoutRoot = findViewById(R.id.layout_root)
        viewStyle1 = findViewById(R.id.title_view)
        topView = findViewById(R.id.topview)
        centerView = findViewById(R.id.task_center)
        layoutGetCoupons = findViewById(R.id.layout_get_coupons)
        textViewCouponsNum = findViewById(R.id.textview_get_coupons)
        imageViewCoupons = findViewById(R.id.imageview_get_coupons)
        signInDialog = FirstSignInDialog(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusMessage(message: TaskCenterMessage) {
        // Messages with any other text are ignored.
        if (message.msg == "message_on_dismiss_check_in_dialog") {
            presenter?.requestTaskCenter(true, "")
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back finishes the screen and still passes the key on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Clears show_pop_task on the shared settings object each time the screen comes to the
        // front, then requests a full reload.
        SystemSettingUtis.getInstance().getSystemSettings().show_pop_task = 0
        presenter?.requestTaskCenter(true, "")
    }

    override fun onDestroy() {
        // A login jump still pending is dropped with the screen.
        taskHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun setTaskCenterData(taskCenterBean: TaskCenterBean?, isRefresh:Boolean) {
        topView.bindData(taskCenterBean, isRefresh)
        // A null bean gives 0, which bindData ignores, as the other views accept null.
        referenceView?.bindData(taskCenterBean?.task_refresh_time ?: 0)
        centerView.bindData(taskCenterBean)
    }

    override fun showFirstSignDislog(reward: String?) {
        // Nothing is shown or logged when the dialog was not created; the show event is logged
        // only after showDialog is called.
        signInDialog?.let {
            it.setTextViewRewardData(reward)
            it.showDialog(false)
            LocalDataUploadUtils.uploadLocalEvent(this, "sign_pop_dialog_show", "")
        }
    }

    override fun showGetCouponsView(num: String?) {
        // The count goes straight into the template, so "5" shows as "5 coupons" and null shows as
        // "null coupons".
        textViewCouponsNum.text = "$num coupons"
        showAnimSet(250)
    }

    override fun skipToShelf(position: Int) {
        // Posts the selected tab position to the EventBus, then closes this screen.
        EventBus.getDefault().post(SelectedTab(position))
        finish()
    }

    override fun initTheme() {
        super.initTheme()
        appTheme = AppThemesUtils.getInstance().appTheme
        // Theme 3, 1 and 4 each have their own style, and 2 and 5 share one; any other value keeps
        // the style set by super.initTheme.
        if (appTheme == 3) {
            setTheme(R.style.AppTheme_common_heynovel)
        } else if (appTheme == 1) {
            setTheme(R.style.AppTheme_task_fornovel)
        } else if (appTheme == 4) {
            setTheme(R.style.AppTheme_common_readfun)
        } else if (appTheme == 2 || appTheme == 5) {
            setTheme(R.style.AppTheme_common_t)
        }
    }

    override fun applyTheme(theme: Int) {
        super.applyTheme(theme)
        appTheme = theme
        // Only theme 1 recolours the title; themes 2, 3 and 5 change just the coupon image; theme
        // 4 changes the root background and reuses theme 3's image.
        if (appTheme == 1) {
           viewStyle1.setBackgroundColor(getColor(R.color.color_FA7199))
        } else if (appTheme == 2) {
            imageViewCoupons.setImageResource(R.mipmap.icon_get_coupons_mark_h)
        } else if (appTheme == 3) {
            imageViewCoupons.setImageResource(R.mipmap.icon_get_coupons_mark_bounovel)
        } else if (appTheme == 5) {
            imageViewCoupons.setImageResource(R.mipmap.icon_get_coupons_mark_t)
        } else if (appTheme == 4) {
            layoutRoot.setBackgroundColor(getColor(R.color.color_1e1033))
            imageViewCoupons.setImageResource(R.mipmap.icon_get_coupons_mark_bounovel)
        }
    }

    override fun initListener() {
        super.initListener()
        // The click actions are attached only when initView created the dialog; each one logs its
        // own event.
        signInDialog?.setClickAction(object : FirstSignInDialog.ClickAction{
            override fun onOpenAdAction() {
                // Guards against the dialog firing before initView has assigned centerView.
                if (::centerView.isInitialized) {
                    centerView.signInOpenAdByMax()
                }
                LocalDataUploadUtils.uploadLocalEvent(this@NewTaskCenterActivity, "sign_pop_dialog_get", "")
            }

            override fun onSkipToReaderAction() {
                LocalDataUploadUtils.uploadLocalEvent(this@NewTaskCenterActivity, "sign_pop_dialog_continue", "")
                if (presenter != null) {
                    presenter?.skipToReaderOrstore()
                }
                // When the screen was not opened with the extra set to 1, it stays open after the
                // presenter's jump.
                if (closedPage == 1) {
                    finish()
                }
            }

            override fun onClosedAction() {
                LocalDataUploadUtils.uploadLocalEvent(this@NewTaskCenterActivity, "sign_pop_dialog_cancel", "")
            }
        })
    }

    /**
     * Records the theme and picks the layout; theme 1 and any unknown value get the default
     * layout.
     */
    override fun getActLayoutId(theme: Int): Int {
        appTheme = theme
        if (appTheme == 2) {
            return R.layout.activity_task_center_h
        } else if (appTheme == 3) {
            return R.layout.activity_task_center_heynovel
        } else if (appTheme == 4) {
            return R.layout.activity_task_center_readfun
        } else if (appTheme == 5) {
            return R.layout.activity_task_center_t
        }
        return R.layout.activity_task_center
    }
}
