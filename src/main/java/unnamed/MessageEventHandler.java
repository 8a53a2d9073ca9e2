/*
 * Reacts to chat store events for one ChatScreen, acting only on ChatMessage items that belong to
 * the conversation in ChatScreen.currentConversation. An added outgoing non-system message is
 * queued as a FileTask when it is a local file, or sent through MessageRequests.sendMessage
 * otherwise. Every other added message goes to sendSingleMessage. Incoming messages are then
 * shown, with missing stickers queued for fetching, and system messages refresh the list. Removals
 * and errors update the handler's message list.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

class MessageEventHandler implements ChatListener {
  MessageEventHandler(ChatScreen handler) {
    this.handler = handler;
  }

  /**
   * Nothing happens without a peer id or for a non-ChatMessage item. matches then filters by
   * conversation, using the ItemRegistry2 entry found by the peer id.
   */
  public void onItemAdded(IndexedModel evt) {
    if (ChatScreen.currentConversation.getPeerId() == null) return;
    Marker marker = evt.getModel();
    if (!(marker instanceof ChatMessage)) return;
    ChatMessage msg = (ChatMessage) marker;
    if (!matches(ItemRegistry2.getInstance().findByName(ChatScreen.currentConversation.getPeerId()), msg)) {
      return;
    }
    if (msg.isOutgoing() && msg.getType() != MessageType.SYSTEM) {
      if (msg.isLocalFile()) {
        FileConnection conn = null;
        try {
          // The file is opened in read mode only to learn its size, and finally closes it whatever
          // happens.
          conn = (FileConnection)
              Connector.open(msg.getFilePath(), 1);
          int limit = 1024;
          // Large images are flagged for the transfer task
          if (msg.getMedia().getMimeType().indexOf("image") != -1
              && conn.fileSize() > 512000L) {
            FileTask task = new FileTask(msg.getFilePath(),
                msg.getMedia().getMimeType(), msg.getId(),
                true, msg.getProgress());
            task.setMessageList(handler.getMessageList());
            ChatScreen.getFileTransferManager(handler).enqueue(2, task);
          } else {
            FileTask task = new FileTask(msg.getFilePath(),
                msg.getMedia().getMimeType(), msg.getId(),
                false, msg.getProgress());
            task.setMessageList(handler.getMessageList());
            ChatScreen.getFileTransferManager(handler).enqueue(2, task);
          }
        } catch (Throwable err) {
        } finally {
          if (conn != null) {
            try {
              conn.close();
            } catch (Throwable ignored) {
            }
          }
        }
      } else {
        MessageRequests.sendMessage(
          ChatScreen.currentConversation.getPeerId(), msg,
          ChatScreen.currentConversation.isGroup());
      }
    } else {
      MessageRequests.sendSingleMessage(msg);
    }
    // Incoming messages, system ones included, are shown on the screen after sendSingleMessage has
    // been called for them.
    if (!msg.isOutgoing()) {
      // An incoming sticker that is not stored locally is queued by sticker id and category id.
      if (msg.isSticker() && StickerStore.getInstance().isFileAccessEnabled()
          && StickerStore.getInstance().getSticker(msg.getSticker().getCategoryId(),
              msg.getSticker().getStickerId()) == null) {
        StringPair pair = new StringPair(msg.getSticker().getStickerId(),
            msg.getSticker().getCategoryId());
        ChatScreen.getSmileyRegistry(handler).enqueue(pair);
      }
      ChatScreen.addMessageFrom(handler, msg);
    }
    // System messages refresh the list whether outgoing or incoming.
    if (msg.getType() == MessageType.SYSTEM) {
      handler.messageList.refresh();
    }
  }

  public void onItemRemoved(IndexedModel evt) {
    Marker marker = evt.getModel();
    if (marker == null || !(marker instanceof ChatMessage)) return;
    // Removal only touches the list while a ChatScreen is the current screen.
    if (!(DisplayCanvas.peekInstance().getCurrentScreen()
          instanceof ChatScreen)) return;
    handler.messageList.removeMessage((ChatMessage) marker);
  }

  public void onItemUpdated(IndexedModel evt) {
  }

  public void onError(Marker marker) {
    if (!(marker instanceof ChatMessage)) return;
    // Failed messages are appended only while the screen is suspended, and are ignored otherwise.
    if (!handler.isSuspended()) return;
    ChatMessage msg = (ChatMessage) marker;
    handler.messageList.appendItem(msg);
  }

  // Whether the message belongs to the conversation currently shown
  private boolean matches(ConversationModel conv, ChatMessage msg) {
    // A message without a conversation id (-1) matches a group conversation when its sender is a
    // member. It matches a one-to-one conversation when the sender is the peer and is known to
    // ItemRegistry.
    if (msg.getConversationId() == -1L) {
      if (ChatScreen.currentConversation.isGroup()
          && ChatScreen.currentConversation.getGroupInfo() != null
          && ChatScreen.currentConversation.getGroupInfo()
              .hasMember(msg.getSender())) {
        return true;
      }
      if (ChatScreen.currentConversation.getPeerId().equals(msg.getSender())
          && ItemRegistry.getInstance().findByName(msg.getSender()) != null) {
        return true;
      }
      return false;
    }
    // With no stored conversation, a sender or recipient equal to the peer id counts as a match.
    // Otherwise the conversation ids must be equal.
    if (conv == null) {
      return (msg.getSender() != null
          && msg.getSender().equals(ChatScreen.currentConversation.getPeerId()))
          || (msg.getRecipient() != null
          && msg.getRecipient().equals(ChatScreen.currentConversation.getPeerId()));
    }
    if (conv.getConversationId() == msg.getConversationId()) {
      return true;
    }
    return false;
  }

  private final ChatScreen handler;
}
