/*
 * Shows one chat: it reads a chat id from the launching intent, asks ChatViewModel to load that
 * chat and subscribe to it by default, and renders the LiveData the ViewModel exposes (title,
 * messages, progress, subscription state and errors). User actions go back to the ViewModel with
 * the same chat id: sending text, tapping subscribe or unsubscribe, and picking an image. Picking
 * an image runs a storage permission check, then a gallery pick, then turns the returned Uri into
 * a file path. onNewIntent replaces the stored intent, so an activity that is reused reloads for
 * the new chat id.
 */
package com.zenvetro.icountries.ui

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvovio.mockapp.annotations.MockAppLayout
import com.torvovio.mockapp.annotations.MockAppView
import com.torvovio.mockapp.core.FileUtils
import com.zenvetro.icountries.R
import com.zenvetro.icountries.ext.animateHide
import com.zenvetro.icountries.ext.animateShow
import com.zenvetro.icountries.ext.safeSetOnClick
import com.zenvetro.icountries.service.Chat
import com.zenvetro.icountries.service.ChatMessage
import com.zenvetro.icountries.vm.ChatViewModel
import com.zenvetro.icountries.vm.ProgressState
import java.io.File

@MockAppLayout(layoutName = "view_chat", projectName = "icountries")
class ChatActivity : BaseActivity() {
    /**
     * These views are read straight after super.onCreate, so they must already be bound by then,
     * or Kotlin throws UninitializedPropertyAccessException on first access.
     */
    @MockAppView lateinit var recyclerView: RecyclerView
    @MockAppView lateinit var progress: View
    @MockAppView lateinit var attachFileButton: View
    @MockAppView lateinit var sendButton: View
    @MockAppView lateinit var titleText: TextView
    @MockAppView lateinit var unsubscribeFromChatButton: ImageView
    @MockAppView lateinit var subscribeToChatButton: ImageView
    @MockAppView lateinit var subscribingProgress: View
    @MockAppView lateinit var messageEditText: EditText
    lateinit var chatViewModel: ChatViewModel
    lateinit var chatAdapter: ChatAdapter
    private lateinit var broadcastManager: LocalBroadcastManager
    /**
     * Registered for the "Chat" action from onStart until onStop; onReceive has an empty body, so
     * matching broadcasts change nothing on screen.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }
    /**
     * A missing extra gives an empty string, and that empty id is then passed to every ViewModel
     * call below.
     */
    val chatIdArgument: String get() = intent.getStringExtra(CHAT_ID_EXTRA) ?: ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        chatViewModel = ViewModelProviders.of(this).get(ChatViewModel::class.java)
        chatViewModel.errorMessage.observe(this, Observer { showError(it.value) })
        chatViewModel.progressState.observe(this, Observer {
            // Progress events tagged with RC_SUBSCRIBING drive the small spinner beside the
            // subscribe buttons; every other request code drives the main progress view.
            if (it.requestCode == ChatViewModel.RC_SUBSCRIBING) {
                updateSubscribingProgress(it.value)
            } else {
                updateProgress(it.value)
            }
        })
        chatViewModel.chat.observe(this, Observer { updateChat(it) })
        chatViewModel.chatMessages.observe(this, Observer { updateMessages(it) })
        chatViewModel.subscribed.observe(this, Observer { updateSubscribed(it) })
        // The adapter is public, so one set before onCreate runs is kept rather than replaced.
        if (!::chatAdapter.isInitialized) {
            chatAdapter = ChatAdapter(this, ::viewDrawable)
        }
        recyclerView.adapter = chatAdapter
        (recyclerView.layoutManager as LinearLayoutManager).reverseLayout = true
        titleText.text = ""
        // Both buttons stay hidden until the subscribed LiveData reports a state, and
        // updateSubscribed then shows one of them.
        subscribeToChatButton.visibility = View.INVISIBLE
        unsubscribeFromChatButton.visibility = View.INVISIBLE
        subscribingProgress.visibility = View.INVISIBLE
        subscribeToChatButton.safeSetOnClick {
            chatViewModel.onSubscribeToChat(chatIdArgument)
        }
        unsubscribeFromChatButton.safeSetOnClick {
            chatViewModel.onUnsubscribeFromChat(chatIdArgument)
        }
        messageEditText.setText("")
        messageEditText.hint = getString(R.string.chat_message_hint)
        sendButton.safeSetOnClick {
            sendMessage()
        }
        attachFileButton.safeSetOnClick {
            selectFileWithPermissionCheck()
        }
        progress.visibility = View.INVISIBLE
        // Loads the chat first, then asks for the default subscription, for the id read from the
        // current intent.
        chatViewModel.onLoadData(chatIdArgument)
        chatViewModel.onSubscribeToChatByDefault(chatIdArgument)
    }

    override fun onStart() {
        super.onStart()
        // The manager is fetched here because onStop unregisters through it, and onStop always
        // follows an onStart.
        broadcastManager = LocalBroadcastManager.getInstance(this)
        val intentFilter = IntentFilter("Chat")
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter)
    }

    override fun onStop() {
        super.onStop()
        broadcastManager.unregisterReceiver(broadcastReceiver)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Without setIntent, chatIdArgument would still read the old intent's extra and reload the
        // previous chat.
        setIntent(intent)
        chatViewModel.onLoadData(chatIdArgument)
        chatViewModel.onSubscribeToChatByDefault(chatIdArgument)
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Any denied permission ends the method. An empty grantResults array, as when the request
        // is interrupted, skips the loop and still reaches permissionGranted. requestCode is not
        // checked.
        for (result in grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return
            }
        }
        permissionGranted()
    }

    private fun selectFileWithPermissionCheck() {
        val requiredPermissions = mutableListOf<String>()
        // Runtime permission checks exist only from API 23; below that, the manifest grant is
        // enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requiredPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (requiredPermissions.size > 0) {
                // Request code 0 is passed, and the result callback accepts any code.
                this.requestPermissions(requiredPermissions.toTypedArray(), 0)
            } else {
                // permissions are already granted.
                permissionGranted()
            }
        } else {
            // permissions are already granted before Android SDK M (23)
            permissionGranted()
        }
    }

    private fun permissionGranted() {
        selectFile()
    }

    fun updateProgress(state: ProgressState) {
        // The when is exhaustive over the two ProgressState values, so it yields a visibility with
        // no else branch.
        progress.visibility = when (state) {
            ProgressState.IDLE -> View.INVISIBLE
            ProgressState.LOADING -> View.VISIBLE
        }
    }

    /**
     * IDLE hides only the spinner; the buttons come back through updateSubscribed once the new
     * state arrives.
     */
    fun updateSubscribingProgress(state: ProgressState) {
        when (state) {
            ProgressState.IDLE -> {
                subscribingProgress.animateHide(R.anim.fade_out)
            }
            ProgressState.LOADING -> {
                subscribingProgress.animateShow(R.anim.fade_in)
                subscribeToChatButton.animateHide(R.anim.fade_out)
                unsubscribeFromChatButton.animateHide(R.anim.fade_out)
            }
        }
    }

    fun updateMessages(data: List<ChatMessage>) {
        chatAdapter.update(data)
    }

    fun updateChat(chat: Chat) {
        titleText.text = chat.name
    }

    fun sendMessage() {
        // Surrounding whitespace is trimmed, so "  hi " is sent as "hi" and input of spaces only
        // sends nothing; the field is cleared before the ViewModel call.
        val text = messageEditText.text.toString().trim()
        if (text.isEmpty()) {
            return
        }
        messageEditText.setText("")
        chatViewModel.onSendMessage(chatIdArgument, text)
    }

    private fun selectFile() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png"))
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a null result intent ends here with no message sent.
        if (resultCode == RESULT_OK) {
            data?.let {
                when (requestCode) {
                    GALLERY_REQUEST_CODE -> {
                        val selectedImage = it.data
                        if (selectedImage != null) {
                            // Resolves the picked content Uri to a file path through the DATA
                            // column of its single row. A provider without that path gives a
                            // copy of its content in the cache instead.
                            val path = FileUtils.getRealPathFromURI(this, selectedImage)
                                ?: FileUtils.getPath(this, selectedImage)
                            // When neither lookup yields a path, the pick is dropped without
                            // feedback.
                            if (path != null) {
                                sendImageMessage(File(path))
                            }
                            return
                        }
                    }

                }
            }
        }
    }

    fun sendImageMessage(file: File) {
        chatViewModel.onSendImageMessage(chatIdArgument, file)
    }

    /**
     * The two buttons are toggled in opposite directions, so the fade leaves only one of them
     * showing.
     */
    fun updateSubscribed(subscribed: Boolean) {
        if (subscribed) {
            subscribeToChatButton.animateHide(R.anim.fade_out)
            unsubscribeFromChatButton.animateShow(R.anim.fade_in)
        } else {
            subscribeToChatButton.animateShow(R.anim.fade_in)
            unsubscribeFromChatButton.animateHide(R.anim.fade_out)
        }
    }

    companion object {
        /**
         * Callers put the chat id under this key; chatIdArgument reads it back.
         */
        val CHAT_ID_EXTRA = "roomId"
        private val GALLERY_REQUEST_CODE = 1
    }

}
