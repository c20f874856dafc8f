/*
 * Exposes one chat, its messages and the user's subscription state to the UI as LiveData, filled
 * by background work started through the base class's launch. Each action calls countryService or
 * firebaseService, then reads the data back and posts it, so observers see the stored state after
 * the change rather than a locally guessed one. The subscription actions all pass RC_SUBSCRIBING
 * to launch.
 */
package com.zenvetro.icountries.vm

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenvetro.icountries.service.Chat
import com.zenvetro.icountries.service.ChatMessage
import com.zenvetro.icountries.service.countryService
import com.zenvetro.icountries.service.firebaseService

import java.io.File

class ChatViewModel(application: Application) : BaseViewModel(application) {
    internal val _chatMessages = MutableLiveData<List<ChatMessage>>()
    val chatMessages: LiveData<List<ChatMessage>>
        get() = _chatMessages

    private val _chat = MutableLiveData<Chat>()
    val chat: LiveData<Chat>
        get() = _chat

    private val _subscribed= MutableLiveData<Boolean>()
    val subscribed: LiveData<Boolean>
        get() = _subscribed

    fun onLoadData(chatId: String) {
        launch(false, true, true) {
            _chat.postValue(countryService.loadChat(chatId))
            _chatMessages.postValue(countryService.loadChatMessages(chatId))
        }
    }

    fun onSubscribeToChatByDefault(chatId: String) {
        launch(false, false, true, RC_SUBSCRIBING) {
            // Subscribes unless the service reports an explicit false, so an unknown state
            // defaults to subscribed.
            firebaseService.isSubscribedToChat(chatId).also {
                if (it != false) {//null or true
                    firebaseService.subscribeToChat(chatId)
                }
            }
            // Reads the state again after subscribing; a null result is shown as not subscribed.
            _subscribed.postValue(firebaseService.isSubscribedToChat(chatId) ?: false)
        }
    }

    fun onSubscribeToChat(chatId: String) {
        launch(false, false, true, RC_SUBSCRIBING) {
            firebaseService.subscribeToChat(chatId)
            _subscribed.postValue(firebaseService.isSubscribedToChat(chatId) ?: false)
        }
    }

    fun onUnsubscribeFromChat(chatId: String) {
        launch(false, false, true, RC_SUBSCRIBING) {
            firebaseService.unsubscribeFromChat(chatId)
            _subscribed.postValue(firebaseService.isSubscribedToChat(chatId) ?: false)
        }
    }

    fun onSendMessage(chatId: String, message: String) {
        launch(false, true, true) {
            countryService.sendMessageToChat(chatId, message)
            // Reloads the whole list so the sent message appears as the service stored it.
            _chatMessages.postValue(countryService.loadChatMessages(chatId))
        }
    }

    fun onSendImageMessage(chatId: String, file: File) {
        launch(false, true, true) {
            val msgId = countryService.sendImageMessageToChat(chatId)
            _chatMessages.postValue(countryService.loadChatMessages(chatId))
            // The image upload starts only when a non-empty message id came back.
            if (msgId.isNotEmpty()) {
                // The outer work ends after the first reload; this second reload, after the
                // upload, shows the image message again.
                launch {//send image in a new coroutine
                    countryService.sendImage(msgId, file)
                    _chatMessages.postValue(countryService.loadChatMessages(chatId))
                }
            }
        }
    }

    companion object {
        /**
         * Passed to launch by the three subscription actions.
         */
        val RC_SUBSCRIBING = 1
    }
}
