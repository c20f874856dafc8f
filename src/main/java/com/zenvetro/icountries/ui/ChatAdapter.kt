/*
 * Shows chat messages in a RecyclerView, choosing one of two row layouts by whether the message is
 * the user's own. update replaces the whole list and redraws it, and getItemId keys rows on the
 * message timestamp. Each holder shows either the message text or a message image loaded through
 * apiImage. It cancels those loads when the row is recycled. Tapping an image hands its current
 * drawable to onImageClick.
 */
package com.zenvetro.icountries.ui

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvovio.mockapp.annotations.MockAppLayout
import com.torvovio.mockapp.annotations.MockAppView
import com.torvovio.mockapp.core.MockApp
import com.torvovio.mockapp.core.MockAppViewBinder
import com.zenvetro.icountries.R
import com.zenvetro.icountries.api.apiImage
import com.zenvetro.icountries.ext.safeSetOnClick
import com.zenvetro.icountries.service.ChatMessage
import com.mikepenz.google_material_typeface_library.GoogleMaterial
import com.mikepenz.iconics.IconicsDrawable

import java.text.SimpleDateFormat

/**
 * onImageClick defaults to a no-op, so image taps do nothing unless a handler is passed.
 */
class ChatAdapter(val context: Context,
				  val onImageClick: (Drawable)->Unit = {}): RecyclerView.Adapter<ChatAdapter.ViewHolder>() {

	companion object {
		/**
		 * View type codes returned by getItemViewType; onCreateViewHolder treats any value other
		 * than TYPE_MY as another user's message.
		 */
		val TYPE_OTHER = 0
		val TYPE_MY = 1
	}

	// Each invocation builds a new drawable instance
	val defaultAvatarDrawable = {
		IconicsDrawable(context).icon(GoogleMaterial.Icon.gmd_person_outline)
				.sizeDp(16)
				.paddingDp(4)
				.color(0x11000000)
	}

	// Shown in the message image when loading it fails.
	val errorImageMessageDrawable = {
		IconicsDrawable(context).icon(GoogleMaterial.Icon.gmd_broken_image)
				.sizeDp(48)
				.paddingDp(16)
				.color(0x11000000)
	}

	// Shown while a message image loads, and also when a message has neither text nor an image
	// URL.
	val placeholderImageMessageDrawable = {
		IconicsDrawable(context).icon(GoogleMaterial.Icon.gmd_image)
				.sizeDp(48)
				.paddingDp(16)
				.color(0x11000000)
	}


	init {
		// Stable ids let RecyclerView match rows to items across notifyDataSetChanged, using
		// getItemId below.
		setHasStableIds(true)
	}

	// One shared formatter for all rows, using the short date and short time style of the default
	// locale.
	val dateFormatter = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT)

	val data: MutableList<ChatMessage> = mutableListOf()

	// The id is the message date in milliseconds, so two messages with the same timestamp share an
	// id.
	override fun getItemId(position: Int) = data[position].date.time
	override fun getItemViewType(position: Int) = if (data[position].isMyMessage) TYPE_MY else TYPE_OTHER

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
		if (viewType == TYPE_MY) {
			MockApp.createViewHolder<ViewHolder>(context, this, ViewHolderMy::class.java, parent)
		} else {
			MockApp.createViewHolder<ViewHolder>(context, this, ViewHolderOther::class.java, parent)
		}

	override fun getItemCount() = data.size

	// The holder class was chosen in onCreateViewHolder from the same position's view type, so
	// bind always gets a matching item.
	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		holder.bind(data[position], position)
	}

	// Cancelling pending loads stops an earlier request from filling a view that now shows another
	// message.
	override fun onViewRecycled(holder: ViewHolder) {
		holder.unbind()
	}

	// Replaces the whole list rather than diffing it, so every visible row is rebound.
	fun update(newData: List<ChatMessage>) {
		data.clear()
		data.addAll(newData)
		notifyDataSetChanged()
	}

	// Common base so onBindViewHolder and onViewRecycled can drive both row kinds the same way.
	abstract inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		abstract fun bind(item: ChatMessage, position: Int)
		abstract fun unbind()
	}

	// Row for other users' messages, which also shows an avatar and a name.
	@MockAppLayout(projectName = "icountries", layoutName = "view_chat_message_item")
	inner class ViewHolderOther(itemView: View) : ViewHolder(itemView), MockAppViewBinder {

		@MockAppView
		lateinit var avatarImage: ImageView
		@MockAppView
		lateinit var nameText: TextView
		@MockAppView
		lateinit var dateText: TextView
		@MockAppView
		lateinit var messageText: TextView
		@MockAppView
		lateinit var messageImage: ImageView

		/**
		 * The drawable is read at tap time, so the click passes whatever the image shows then,
		 * placeholder included; with no drawable nothing happens.
		 */
		override fun onViewsReady() {
			messageImage.safeSetOnClick {
				messageImage.drawable?.let { onImageClick(it) }
			}
		}

		override fun unbind() {
			apiImage.cancel(avatarImage)
			apiImage.cancel(messageImage)
		}

		/**
		 * An empty messageText marks an image message; any non-empty text is shown instead of an
		 * image.
		 */
		override fun bind(item: ChatMessage, position: Int) {
			// The default avatar serves as both placeholder and error image.
			if (item.userAvatarUrl.isNotEmpty()) {
				apiImage.loadImage(
						item.userAvatarUrl,
						avatarImage,
						defaultAvatarDrawable(),
						defaultAvatarDrawable(),
						true,
						true,
						{ avatarImage.scaleType = ImageView.ScaleType.CENTER_CROP })
			} else {
				MockApp.setDrawable(avatarImage, defaultAvatarDrawable())
			}
			// An empty user name falls back to the anonymous label; admins get a bold name and
			// bold message text.
			nameText.text =  if (item.userName.isEmpty()) context.getString(R.string.settings_anonymous) else item.userName
			nameText.setTypeface(if (item.isAdmin) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
			if (item.messageText.isEmpty()) {
				messageImage.visibility = View.VISIBLE
				messageText.visibility = View.GONE
				if (item.messageImageUrl.isNotEmpty()) {
					apiImage.loadImage(
							item.messageImageUrl,
							messageImage,
							placeholderImageMessageDrawable(),
							errorImageMessageDrawable(),
							true,
							false,
							{ messageImage.scaleType = ImageView.ScaleType.CENTER_CROP })
				}  else {
					MockApp.setDrawable(messageImage, placeholderImageMessageDrawable())
				}
			} else {
				messageImage.visibility = View.GONE
				messageText.visibility = View.VISIBLE
				messageText.text = item.messageText
				messageText.setTypeface(if (item.isAdmin) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
			}
			dateText.text = dateFormatter.format(item.date)
		}
	}

	// Row for the user's own messages, with no avatar or name.
	@MockAppLayout(projectName = "icountries", layoutName = "view_chat_my_message_item")
	inner class ViewHolderMy(itemView: View) : ViewHolder(itemView), MockAppViewBinder {

		@MockAppView
		lateinit var dateText: TextView
		@MockAppView
		lateinit var messageText: TextView
		@MockAppView
		lateinit var messageImage: ImageView

		override fun onViewsReady() {
			messageImage.safeSetOnClick {
				messageImage.drawable?.let { onImageClick(it) }
			}
		}

		override fun unbind() {
			apiImage.cancel(messageImage)
		}

		/**
		 * Same text-or-image branching as ViewHolderOther.bind, minus the avatar and name.
		 */
		override fun bind(item: ChatMessage, position: Int) {
			if (item.messageText.isEmpty()) {
				messageImage.visibility = View.VISIBLE
				messageText.visibility = View.GONE
				if (item.messageImageUrl.isNotEmpty()) {
					apiImage.loadImage(
							item.messageImageUrl,
							messageImage,
							placeholderImageMessageDrawable(),
							errorImageMessageDrawable(),
							true,
							false,
							{ messageImage.scaleType = ImageView.ScaleType.CENTER_CROP })
				} else {
					MockApp.setDrawable(messageImage, placeholderImageMessageDrawable())
				}
			} else {
				messageImage.visibility = View.GONE
				messageText.visibility = View.VISIBLE
				messageText.text = item.messageText
				messageText.setTypeface(if (item.isAdmin) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
			}
			dateText.text = dateFormatter.format(item.date)
		}
	}


}
