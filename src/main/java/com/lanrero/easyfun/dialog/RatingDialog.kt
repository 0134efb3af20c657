/*
 * Shows a full-screen rating dialog that slides up, where the user picks one to five stars and,
 * for three stars or fewer, ticks reason checkboxes and may type another reason. initViews wires
 * the stars, checkboxes, submit button and backdrop to shared listeners. ActionClickListener acts
 * on an integer action code, and the chosen rating is kept only in the star views' activated
 * flags. On submit, the rating is read back from starViews, an analytics event is logged if the
 * SDK reports initialization complete, and the dialog is dismissed. When locked is set, star taps
 * and submit are ignored.
 */
package com.lanrero.easyfun.dialog

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import app.livedata.toVisibleOrGone
import app.analytics.session.AnalyticsTracker
import app.analytics.session.EventTracker
import com.lanrero.easyfun.databinding.DialogRatingReportAnimateBinding
import com.dorvitec.business.wwkk
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.CopyOnWriteArraySet
import android.content.DialogInterface
import org.json.JSONArray

@AndroidEntryPoint
class RatingDialog : Hilt_RatingDialog<DialogRatingReportAnimateBinding>() {

  /**
   * Cancelled in onDismiss if it is still running.
   */
  var slideAnimator: ObjectAnimator? = null
  var fadeAnimator: ValueAnimator? = null
  var locked = false
  /**
   * Holds the string form of each ticked checkbox's tag, such as "1", or "6" for the other box.
   * Because it is a set, re-checking a box adds no duplicate.
   */
  private var selectedTags = CopyOnWriteArraySet<String>()
  /**
   * Ordered from five stars down to one, so the index of the first activated view gives the rating
   * as 5 - index.
   */
  var starViews: List<View> = emptyList()
  var reportEnabled = true

  override fun releaseResources() {
  }

  override fun initViews(view: View, savedInstanceState: Bundle?) {
    // Clears the window's padding and background and makes it match the parent, so the layout's
    // own root fills the screen and serves as the backdrop.
    dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
    dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog?.window?.let {
      it.attributes?.let { attrs ->
        attrs.height = ViewGroup.LayoutParams.MATCH_PARENT
        attrs.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes = attrs
      }
    }

    binding.run {
      starViews = arrayListOf(ivStar5, ivStar4, ivStar3, ivStar2, ivStar1)
      ivStar1.setOnClickListener(ActionClickListener(1, this@RatingDialog))
      ivStar2.setOnClickListener(ActionClickListener(2, this@RatingDialog))
      ivStar3.setOnClickListener(ActionClickListener(3, this@RatingDialog))
      ivStar4.setOnClickListener(ActionClickListener(4, this@RatingDialog))
      ivStar5.setOnClickListener(ActionClickListener(5, this@RatingDialog))

      // checkChangeListener stores these tags as strings. Submit also uses cbOther's tag 6 to
      // decide whether to send the free-text reason.
      cb1.tag = 1
      cb2.tag = 2
      cb3.tag = 3
      cb4.tag = 4
      cb5.tag = 5
      cbOther.tag = 6
      cb1.setOnCheckedChangeListener(checkChangeListener)
      cb2.setOnCheckedChangeListener(checkChangeListener)
      cb3.setOnCheckedChangeListener(checkChangeListener)
      cb4.setOnCheckedChangeListener(checkChangeListener)
      cb5.setOnCheckedChangeListener(checkChangeListener)
      // The other box also shows or hides the text field before recording its tag.
      cbOther.setOnCheckedChangeListener { buttonView, isChecked ->
        binding.etOthers.toVisibleOrGone(isChecked)
        checkChangeListener.onCheckedChanged(buttonView, isChecked)
      }

      btnSubmit.setOnClickListener(ActionClickListener(6, this@RatingDialog))
      // Consumes taps on the dialog body so they do not fall through to rootView, whose action 0
      // dismisses.
      dialogRoot.setOnClickListener(NoOpClickListener)
      rootView.setOnClickListener(ActionClickListener(0, this@RatingDialog))
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    // Stops any animator that is still running so it does not keep animating after dismissal.
    slideAnimator?.let {
      if (it.isRunning) it.cancel()
    }
    fadeAnimator?.let {
      if (it.isRunning) it.cancel()
    }
  }

  companion object {
    private val NoOpClickListener = View.OnClickListener {}
  }

  override fun onStart() {
    super.onStart()
    val dialogRoot = binding.dialogRoot
    try {
      // Slides the body up from below the screen. The start offset is screen height minus its top,
      // for example 2000 - 400 = 1600 px, animated to 0 over 500 ms.
      val animator = ObjectAnimator.ofPropertyValuesHolder(
        dialogRoot,
        PropertyValuesHolder.ofFloat(
          "translationY",
          (requireContext().resources.displayMetrics.heightPixels - dialogRoot.top).toFloat(),
          0f
        )
      )
      animator.addListener(app.ui.dialog.RatingReportAnimationListener(this))
      animator.duration = 500
      animator.start()
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  private val checkChangeListener: CompoundButton.OnCheckedChangeListener =
    CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
      val tag = buttonView.tag.toString()
      if (isChecked) {
        selectedTags.add(tag)
      } else {
        selectedTags.remove(tag)
      }
    }

  private class ActionClickListener(
    private val action: Int,
    private val target: RatingDialog
  ) : View.OnClickListener {

    /**
     * Action codes are 0 for a backdrop tap, 1 to 5 for star taps and 6 for submit.
     */
    override fun onClick(v: View?) {
      when (action) {
        0 -> {
          // A backdrop tap closes the dialog only when it is cancelable.
          if (target.isCancelable) {
            target.dismiss()
          }
        }

        1 -> applyRating(target, 1)
        2 -> applyRating(target, 2)
        3 -> applyRating(target, 3)
        4 -> applyRating(target, 4)
        5 -> applyRating(target, 5)
        6 -> {
          if (!target.locked) {
            // For three stars, ivStar3 is the first activated view, at index 2, giving 5 - 2 = 3.
            // With no activated star the rating is 0, and submit returns without logging or
            // dismissing.
            val activatedIndex = target.starViews
              .indexOfFirst { it.isActivated }
              .takeIf { it != -1 }
              ?: -1

            val currentRating = when (activatedIndex) {
              -1 -> 0
              else -> 5 - activatedIndex
            }

            if (currentRating == 0) {
              return
            }

            val message = "currentRating=$currentRating"
            if (wwkk.debugEnabled) {
              Log.i("WKBASE", message)
            }
            // The event name carries the rating, for example /RATING/RATE_STAR_CLICK_2.
            val eventName = "/RATING/RATE_STAR_CLICK_$currentRating"
            if (currentRating <= 3) {
              // Rating <= 3, report choose_options and other_reason
              val tags = target.selectedTags.toTypedArray()
              val tagsJsonArray = JSONArray()
              tags.forEach {
                tagsJsonArray.put(it)
              }

              val otherReason = target.binding.etOthers.text.toString()

              // other_reason is sent only when the other box's tag is in the set, even if the text
              // field holds text.
              val isOtherSelected = tags.contains(target.binding.cbOther.tag.toString())
              if (isOtherSelected) {
                val params = mutableMapOf<String, Any?>(
                  "choose_options" to tagsJsonArray.toString(),
                  "other_reason" to otherReason
                )
                // A null reporter means the SDK is not initialized, and the event is dropped
                // without notice.
                reporterOrNull()?.logNamedParams(eventName, params)
              } else {
                val params = mutableMapOf<String, Any?>(
                  "choose_options" to tagsJsonArray.toString(),
                )
                reporterOrNull()?.logNamedParams(eventName, params)
              }
            } else {
              // Rating > 3, just report rating
              reporterOrNull()?.logSimpleEvent(eventName)
            }

            // A rating of four or five stars is first recorded as completed through GlobalPolicy.
            // If that throws, the error is printed and the dialog is not dismissed.
            if (currentRating >= 4) {
              try {
                app.helper.common.util.GlobalPolicy.setRatingCompleted(target.requireContext())
                target.dismiss()
              } catch (e: Exception) {
                e.printStackTrace()
              }
            } else {
              target.dismiss()
            }
          }
        }
      }
    }

    companion object {
      /**
       * Activates stars 1 through the given rating and turns the rest off. The reason group
       * appears only for ratings of three or less, and the text field also needs the other box
       * ticked.
       */
      private fun applyRating(dialog: RatingDialog, rating: Int) {
        if (!dialog.locked) {
          dialog.binding.ivStar1.isActivated = rating >= 1
          dialog.binding.ivStar2.isActivated = rating >= 2
          dialog.binding.ivStar3.isActivated = rating >= 3
          dialog.binding.ivStar4.isActivated = rating >= 4
          dialog.binding.ivStar5.isActivated = rating >= 5
          dialog.binding.checkGroup.toVisibleOrGone(rating <= 3 && !dialog.locked)
          dialog.binding.etOthers.toVisibleOrGone(
            rating <= 3 && dialog.binding.cbOther.isChecked && !dialog.locked
          )
        }
      }

      // Returns the SDK's event reporter, creating the shared one on first use; null until the SDK is initialized
      private fun reporterOrNull(): EventTracker? {
        if (wwkk.initStatus != wwkk.WKBaseInitStatus.COMPLETE) {
          return null
        }
        if (wwkk.reporter == null) {
          // Double-checked locking on the companion ensures only one AnalyticsTracker is created
          // across threads. It is then cached in wwkk.reporter so later calls skip this block.
          var reporter = AnalyticsTracker.instance
          if (reporter == null) {
            synchronized(AnalyticsTracker) {
              reporter = AnalyticsTracker.instance
              if (reporter == null) {
                reporter = AnalyticsTracker()
                AnalyticsTracker.instance = reporter
              }
            }
          }
          wwkk.reporter = reporter
        }
        return wwkk.reporter!!
      }
    }
  }

}
