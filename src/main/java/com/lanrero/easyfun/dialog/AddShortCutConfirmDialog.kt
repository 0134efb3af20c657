/*
 * Runs the shortcut request in three steps: the Yes button hands the game and its source tag to
 * requestShortcut, which loads an icon with Glide, and each load outcome calls pinShortcut.
 * pinShortcut builds the shortcut and its broadcast callback. Only a request that the system
 * accepts goes into ShortcutManager's pending list and gets a scheduled check. Everything after
 * the click uses the application context, because the dialog itself is dismissed at once.
 */
package com.lanrero.easyfun.dialog

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import app.livedata.ShortcutManager
import app.ui.dialog.AddShortCutConfirmDialogArgs
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lanrero.easyfun.R
import com.lanrero.easyfun.ShortcutReceiver
import com.lanrero.easyfun.data.remote.dto.Game
import com.lanrero.easyfun.databinding.DialogConfirmAddShorcutBinding
import com.lanrero.easyfun.view.game.GameWebViewActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Asks whether to put a home-screen shortcut for the game in the arguments (see
 * AddShortCutConfirmDialogArgs). Yes requests a pinned shortcut that opens the game; the launcher
 * confirms through ShortcutReceiver, and ShortcutManager reports the request as failed when no
 * confirmation arrives in time.
 */
@AndroidEntryPoint
class AddShortCutConfirmDialog : Hilt_AddShortCutConfirmDialog<DialogConfirmAddShorcutBinding>() {

    /**
     * Read from the fragment arguments on first use. requireArguments throws IllegalStateException
     * when the dialog was created without them.
     */
    private val args by lazy { AddShortCutConfirmDialogArgs.fromBundle(requireArguments()) }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.btnNo.setOnClickListener { dismiss() }
        binding.btnYes.setOnClickListener {
            // The application context outlives this dialog, which is dismissed before the icon
            // has loaded.
            requestShortcut(requireContext().applicationContext, args.game, args.from ?: "shortcut")
            dismiss()
        }
    }

    private fun requestShortcut(context: Context, game: Game, from: String) {
        // Without launcher support nothing is requested, nothing is added to the pending list and
        // no check is scheduled.
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return
        }
        // "from" goes into the game URL, so plays started from the shortcut are reported with it.
        val intent = GameWebViewActivity.buildIntent(context, game, from)
        // A shortcut intent must have an action.
        intent.action = Intent.ACTION_VIEW
        // The game id serves as the shortcut id and, through its hashCode, as the callback's
        // request code, so one game always maps to the same shortcut and callback.
        val id = game.gameId.toString()
        // The label falls back from gameName to gameTitle and finally to an empty string.
        val name = game.gameName ?: game.gameTitle ?: ""
        // The shortcut image is used when set. When it is null, the main image is used.
        Glide.with(context).asBitmap().load(game.imgShortcutUrl ?: game.imageUrl)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    pinShortcut(context, id, name, intent, IconCompat.createWithBitmap(resource))
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // Without the game's image the app icon is used.
                    pinShortcut(context, id, name, intent, IconCompat.createWithResource(context, R.mipmap.ic_launcher))
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    private fun pinShortcut(context: Context, id: String, name: String, intent: Intent, icon: IconCompat) {
        val info = ShortcutInfoCompat.Builder(context, id)
            .setShortLabel(name)
            .setIcon(icon)
            .setIntent(intent)
            .build()
        // The launcher sends this broadcast once the user has placed the shortcut.
        val callback = PendingIntent.getBroadcast(
            context,
            id.hashCode(),
            Intent(context, ShortcutReceiver::class.java).setAction(ShortcutReceiver.ACTION_SHORTCUT_ADDED),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Because the request code is the same, FLAG_UPDATE_CURRENT reuses one callback per game,
        // and FLAG_IMMUTABLE keeps the launcher from changing its intent. A false result means the
        // request was not sent, so nothing is tracked.
        if (ShortcutManagerCompat.requestPinShortcut(context, info, callback.intentSender)) {
            // The URL carries the gameId that the success or failure report reads.
            ShortcutManager.pendingShortcuts.add(ShortcutManager.ShortcutInfo(id, name, intent.data.toString()))
            // Scheduled after the entry is added, so the check can find it by this id.
            ShortcutManager.scheduleCheck(id)
        }
    }
}
