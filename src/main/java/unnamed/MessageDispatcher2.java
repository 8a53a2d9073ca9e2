/*
 * Runs one background worker that drains a first-in, first-out queue of MqttObjectModel items,
 * each paired with a Message. Each item is routed by its ActionKind to static MessageDispatcher,
 * registry, sticker-store and screen calls, and is then handed to every registered Listener.
 * Callers get the shared instance from getInstance and call enqueue, which adds the item and its
 * message to two parallel vectors under queueLock and wakes the worker. run reads the head of the
 * queue, dispatches it, and in its finally block removes the head of both vectors together, also
 * removing the message from MessageStore. If the running flag is false when enqueue is called, a
 * new worker thread is started first.
 */
package unnamed;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Worker that processes queued items one at a time on its own thread.
 *
 */
public class MessageDispatcher2 implements Runnable {

	/**
	 * Used for protecting the queue data structure itself.
	 */
	private static final Object queueLock = new Object();

	/**
	 * Selects the branch in run's switch. Only the default branch exists, so every value of mode
	 * leads to dispatch.
	 */
	private int mode;
	/**
	 * boolean indicating the intended state of the worker thread. Checked
	 * before each queue item is taken.
	 */
	private boolean running = true;

	/**
	 * The worker thread.
	 */
	private Thread                      workerThread;

	/**
	 * The head of the queue as last read by run. It is read without being removed, so the finally
	 * block in run can remove it once dispatch is done.
	 */
	private MqttObjectModel currentItem;

	private final String queueName = "MqttProcessQueue";


	/**
	 * Intended listeners on the dispatch of an item.
	 */
	private  Vector listeners = new Vector();
	/**
	 * The pending queue items.
	 */
	private  Vector pendingItems = new Vector();
	/**
	 * Created when the class is initialised, so the constructor starts the worker thread at that
	 * point.
	 */
	private static  MessageDispatcher2 instance = new MessageDispatcher2();
	/**
	 * Runs parallel to pendingItems: element i is the Message enqueued with item i. Items and
	 * messages are only added and removed in pairs, which keeps the two vectors aligned.
	 */
	private  Vector pendingMessages = new Vector();

	/**
	 * Returns the instance created at class load. A new one is built only if the field is null.
	 */
	public static MessageDispatcher2 getInstance() {
		if (null == instance) {
			instance = new MessageDispatcher2();
		}
		return instance;
	}

	/**
	 * Private, so instances come only through the static field. The thread is started here, so the
	 * worker is already waiting on this object's monitor before the first enqueue.
	 */
	private MessageDispatcher2() {
		workerThread = new Thread(this);
		this.running = true;
		workerThread.start();
	}

	/**
	 * A null item returns before anything is registered. Otherwise the message is added to
	 * MessageStore first, then the item and message are appended as a pair, and then the worker is
	 * woken. run removes the message from MessageStore again when it removes the item.
	 */
	public void enqueue(final Message message, final MqttObjectModel item) {
		if (item == null) {
			return;
		}
		// A false flag means the worker loop has exited. A new thread on this same object is
		// started before queueing, so the item will still be drained.
		if (!this.running) {
			if (workerThread != null) {
				workerThread = null;
			}
			workerThread = new Thread(this);
			this.running = true;
			workerThread.start();

		}
		// Kept in the snapshot store until run has handled it.
		MessageStore.getInstance().addListener(message);
		synchronized (queueLock) {
			pendingItems.addElement(item);
			pendingMessages.addElement(message);
		}

		// Called after queueLock is released, so the woken worker can take that lock and see the
		// new pair.
		wakeWorker();
	}

	/**
	 * Wake up, hit it.
	 */
	private void wakeWorker() {
		// notify must be called while holding this object's monitor, which is the same monitor
		// that run waits on. It wakes one waiting thread.
		synchronized (this) {
			notify();
		}
	}

	@Override
	public void run() {
		// Each pass handles at most one item: wait if the queue is empty, read the head, dispatch
		// it, and then remove the head in finally, whether dispatch returned or threw.
		while (this.running) {
			try {

				// If there's nothing in the queue, we can idle until
				// something gets enqueued.
				synchronized (this) {
					if (this.pendingItems.isEmpty()) {

						// wait releases this object's monitor until wakeWorker calls notify. It
						// may also return with nothing queued, which the check below handles.
						wait();
					}
				}
				synchronized (queueLock) {
					// continue still passes through the finally block, and its own empty check
					// there stops any removal.
					if (this.pendingItems.isEmpty()) {
						// We woke up to find nothing in the queue. Go back to sleep.
						continue;
					}

					// The head is read but not removed, so it stays first in the queue while it is
					// being dispatched.
					this.currentItem = (MqttObjectModel) pendingItems.elementAt(0);
				}

				switch (mode) {
				default:
					dispatch(currentItem);
					break;
				}

			} catch (InterruptedException e) {
				// Every catch continues the loop, and finally still removes the head. An item
				// whose dispatch throws is therefore dropped, not retried.
				continue;
			} catch (OutOfMemoryError omoe) {
				// After an OutOfMemoryError a collection is requested before moving on. The item
				// that was being handled is still removed in finally.
				System.gc();
				continue;
			} catch (Exception e) {
				continue;
			} finally {
				// The item, its MessageStore entry and the head of pendingMessages are removed
				// together. Example: items [A,B] with messages [mA,mB] become [B] and [mB] once A
				// is handled.
				synchronized (queueLock) {
					if (!pendingItems.isEmpty()) {
						pendingItems.removeElementAt(0);
						MessageStore.getInstance().removeListener((Message) this.pendingMessages.elementAt(0));
						this.pendingMessages.removeElementAt(0);

					}
				}
			}

		}
	}

	/**
	 * Compares the ordinal of item.type with ActionKind ordinals. The empty branches (LE, BACK,
	 * INIT, RAI, UB, UA) and any kind that is not listed do nothing, but still reach the listener
	 * loop. An AppException or NumberFormatException skips the listeners. Other exceptions
	 * propagate to run, which drops the item.
	 */
	private void dispatch(MqttObjectModel item) {
		try {

			if (item != null) {
				int action = item.type.ordinal();
				String fromAddress = item.fromAddress;

				// AI and AC both pass the raw data to handleRewardUpdate.
				if (ActionKind.AI.ordinal() == action) {
					MessageDispatcher.handleRewardUpdate(item.data);
				} else if (ActionKind.LE.ordinal() == action || ActionKind.BACK.ordinal() == action) {
				} else if (ActionKind.DRAG.ordinal() == action) {
					// item.data must parse as a long, otherwise a NumberFormatException ends
					// dispatch before the listeners run. The value is parsed twice: once for
					// setting status 3 and once for the comparison with MessageClient.timeout.
					MessageDispatcher.setMessageStatusById(Long.parseLong(item.data.toString()),
							3);
					if (MessageClient.timeout == Long.parseLong(item.data.toString())) {
						MessageClient.verbose = true;
					}
				} else if (ActionKind.EXIT.ordinal() == action) {
					// Choosing the address for the typing indicator: if toAddress is set and
					// isHikeUserId accepts it, toAddress is used; otherwise fromAddress is used.
					// MARK and STOP make the same choice.
					if (item.toAddress != null) {
						if (MessageDispatcher.isHikeUserId(item.toAddress)) {
							MessageDispatcher.setTypingIndicator(item.toAddress, false);
						} else {
							MessageDispatcher.setTypingIndicator(fromAddress, false);
						}
					} else {
						MessageDispatcher.setTypingIndicator(fromAddress, false);
					}
				} else if (ActionKind.GCE.ordinal() == action) {
					MessageDispatcher.setGroupMuted(item.toAddress, true);
				} else if (ActionKind.GCJ.ordinal() == action) {
					// Data that is not a JsonObject is ignored. Members and owner are updated only
					// when gcjlist is present, and the rename below runs separately from that
					// whenever gcname is not blank.
					if (item.data instanceof JsonObject) {
						JsonObject json = (JsonObject) item.data;
						if (json.has("gcjlist")) {
							Hashtable groupParticipants = (Hashtable) json
									.get("gcjlist");
							MessageDispatcher.updateGroupMembers(item.toAddress,
									groupParticipants, json.getString("gcname"));
							MessageDispatcher.setGroupOwner(item.toAddress, fromAddress);
						}

						String gn = "";

						if (json.has("gcname")) {
							gn = json.getString("gcname");
						}

						if(!TextUtils.isBlank(gn))
						{
							final Group currentGroup = NamedItemRegistry
									.getInstance().findByName(item.toAddress);

							if (currentGroup != null) {
								currentGroup.setName(gn);
								NamedItemRegistry.getInstance().fireItemChange(currentGroup);
							}

							// The visible title changes only when a ChatScreen is showing and the
							// current user's open chat id equals this group's address.
							if (DisplayCanvas.peekInstance().getCurrentScreen() instanceof ChatScreen
									&& AppConfig.getCurrentUser() != null && AppConfig.getCurrentUser().getCurrentChatId().equals(item.toAddress)) {
								ScreenManager.getScreen(8).setTitle(gn);
							}
						}
					}
				} else if (ActionKind.GCL.ordinal() == action) {

					// When relatedType is BIS, a system message is added before the topic is set
					// from data cast to String.
					if (item.relatedType != null && item.relatedType == ActionKind.BIS) {
						MessageDispatcher.addTextMessage(
								"SMS can only be sent to India", new Date().getTime(),
								fromAddress, item.toAddress, -1, 5,
								MessageType.SYSTEM, false);
					}

					MessageDispatcher.setGroupTopic(item.toAddress, (String) item.data);
				} else if (ActionKind.GCN.ordinal() == action) {

					MessageDispatcher.onGroupNameChanged((String) item.data,item.toAddress);
				} else if (ActionKind.IC.ordinal() == action) {
					MessageDispatcher.setAvatar(fromAddress,
							(byte[]) item.data);

					if (item.toAddress != null) {
						if(MessageDispatcher.isHikeUserId(item.toAddress)) {
							MessageDispatcher.addTextMessage("Group image has been changed.", new Date().getTime()
									, null, item.toAddress, 0, 4,
									MessageType.SYSTEM, false);
						}
					}else if(fromAddress != null) {
						if(MessageDispatcher.isHikeUserId(fromAddress)) {
							  MessageDispatcher.addTextMessage("Group image has been changed.", new Date().getTime()
									, null, fromAddress, 0, 4,
									MessageType.SYSTEM, false);
						}
					}
				} else if (ActionKind.INIT.ordinal() == action) {

				} else if (ActionKind.IJ.ordinal() == action) {
					// String concatenation turns data into text, so a null becomes "null". That
					// text is both the id hidden in ItemRegistry and the sender of the system
					// message.
					ItemRegistry.getInstance().setItemHidden("" + item.data, true);

					MessageDispatcher.addTextMessage("Hi, I am available on Chatter now",
							new Date().getTime(),
							"" + item.data, item.toAddress, -1, 4,
							MessageType.SYSTEM, false);

					if (DisplayCanvas.peekInstance().getCurrentScreen() != null) {
						DisplayCanvas.peekInstance().getCurrentScreen();
					}

				} else if (ActionKind.II.ordinal() == action) {
					ItemRegistry2.getInstance().removeItem(ItemRegistry2.getInstance().findByName((String) item.data));
				} else if (ActionKind.MARK.ordinal() == action) {

					// Only ChatMessage2 data is handled. The timestamp is multiplied by 1000 on
					// the object itself, e.g. 1700 becomes 1700000, so dispatching the same object
					// twice would scale it twice.
					if (item.data != null && item.data instanceof ChatMessage2) {
						ChatMessage2 receivedItem = (ChatMessage2) item.data;
						receivedItem.getTimeStamp().setTime(receivedItem.getTimeStamp().getTime() * 1000 );
						if (receivedItem != null) {

							// Stays 0 unless the direction is FROM. Only FROM items get a
							// duplicate check and keep their own id; all other items are stored
							// with id 0.
							long pacemakerId=0;
							if(item.getDirection() == RouteType.FROM)
							{
								pacemakerId=Long.parseLong(receivedItem.getMessageId());
								/*
								 * Logic for group message duplicate check for pacemaker message
								 */
								ConversationModel cmm = null;
								if (item.toAddress != null) {
									if (MessageDispatcher
											.isHikeUserId(item.toAddress)) {
										cmm = ItemRegistry2
												.getInstance().findByName(
														item.toAddress);
									} else {
										cmm = ItemRegistry2
												.getInstance().findByName(
														fromAddress);

									}
								} else {
									cmm = ItemRegistry2
											.getInstance().findByName(
													fromAddress);
								}
								if (cmm != null) {
									ChatMessage findByName = cmm
											.getDatabase()
											.findByName(
													cmm.getRemoteId(),
													pacemakerId);

									// A stored record with the same id means this message is
									// already saved. dispatch then returns, so no storage call is
									// made and no listener runs.
									if (findByName != null) {
										// Already a message exists, so ignore
										// this pacemaker message.
										if (findByName.getId() == pacemakerId)
											return;
									}
								}
							}


							// The typing indicator is cleared only for plain messages; file
							// messages and DND notices leave it unchanged.
							if(!receivedItem.isFileMessage() && receivedItem.getDndNumbers()==null)
							{
								if (item.toAddress != null) {
									if (MessageDispatcher
											.isHikeUserId(item.toAddress)) {
										MessageDispatcher.setTypingIndicator(item.toAddress,false);
									} else {
										MessageDispatcher.setTypingIndicator(fromAddress, false);
									}
								} else {
									MessageDispatcher.setTypingIndicator(fromAddress, false);
								}
							}

							// Exactly one storage call runs, tested in this order: file, sticker,
							// plain text, DND list. Each of the first three adds
							// AppConfig.getTimeOffset to the scaled timestamp.
							if(receivedItem.isFileMessage())
							{
								MessageDispatcher.addMediaMessage("",receivedItem.getPayload(), receivedItem.getTimeStamp()
										.getTime() + AppConfig.getTimeOffset(), fromAddress,
										item.toAddress,pacemakerId, 4,receivedItem.getType(),receivedItem.getContentType());
							}
							else if( receivedItem.isStickerMessage())
							{
								MessageDispatcher.addMessage(receivedItem.getTimeStamp()
										.getTime() + AppConfig.getTimeOffset(), fromAddress,
										item.toAddress,pacemakerId, 4,receivedItem.getSticker(),receivedItem.getType());
							}
							else if(receivedItem.getDndNumbers()==null)
							{
								MessageDispatcher.addTextMessage(receivedItem.getMessage(), receivedItem.getTimeStamp()
										.getTime() + AppConfig.getTimeOffset(), fromAddress,
										item.toAddress, pacemakerId,
										4,receivedItem.getType(), receivedItem.isPoke());
							}
							else
							{
								// Each DND number is shown by its contact's display name when
								// ItemRegistry knows it, otherwise as the raw number. The order is
								// kept, and all names are joined into one system message.
								Vector numbers = receivedItem.getDndNumbers();

								Vector<String> names = new Vector<String>(numbers.size());
								for(int i=0;i<numbers.size();i++)
								{

									Contact2 mn = ItemRegistry.getInstance().findByName(numbers.elementAt(i).toString());

									if(mn != null)
									{
										names.addElement(mn.getDisplayName());
									}
									else{
										names.addElement(numbers.elementAt(i).toString());
									}
								}

								MessageDispatcher.addSystemMessage(" is on DND. Waiting for ",TextUtils.joinWithAnd(names), fromAddress, item.toAddress);

								MessageDispatcher.addGroupMemberEvent(fromAddress, "Waiting for ");

							}

						}
					}

				} else if (ActionKind.MARK_READ.ordinal() == action) {
					// data must be a long array. Every id in it is set to status 5 in a single
					// call.
					MessageDispatcher
							.updateMessageStatuses((long[]) item.data, 5);
				} else if (ActionKind.RAI.ordinal() == action) {
				} else if (ActionKind.SCROLL.ordinal() == action) {
					// Negative counts are ignored. A count of 0 is stored and, when a ChatScreen
					// is showing, opens the SMS packs; a count of 1 or more is only stored.
					int count = TextUtils.objectToInt(item.data);
					if (count >= 0) {
						AppConfig.getCurrentUser().setFreeSmsCount(TextUtils.objectToInt(item.data));

						if (DisplayCanvas.peekInstance().getCurrentScreen() instanceof ChatScreen) {
							if (count < 1) {
								((ChatScreen) DisplayCanvas.peekInstance().getCurrentScreen()).openSmsPacks();
							}
						}
					}

				} else if (ActionKind.STOP.ordinal() == action) {
					// Same address choice as EXIT, but this turns the indicator on.
					if (item.toAddress != null) {
						if (MessageDispatcher.isHikeUserId(item.toAddress)) {
							MessageDispatcher.setTypingIndicator(item.toAddress, true);
						} else {
							MessageDispatcher.setTypingIndicator(fromAddress, true);
						}
					} else {
						MessageDispatcher.setTypingIndicator(fromAddress, true);
					}

				} else if (ActionKind.UB.ordinal() == action
						|| ActionKind.UA.ordinal() == action) {

				} else if (ActionKind.UNJOIN.ordinal() == action
						|| ActionKind.UNLOCK.ordinal() == action
						|| ActionKind.UNDO.ordinal() == action) {
					// data must be a ContentInfo. The title is the contact's display name when the
					// contact is known, else the raw name. Events show for a known contact that is
					// not hidden, or for an unknown one whose conversation exists and is not
					// archived.
					ContentInfo contentInfo = (ContentInfo) item.data;
					Contact2 contact = ItemRegistry.getInstance().findByName(
							contentInfo.getName());
					String titleToUse = null;
					boolean showEvent = false;

					if (contact == null) {
						titleToUse = contentInfo.getName();
						ConversationModel cmm = ItemRegistry2.getInstance().findByName(contentInfo.getName());
						if(cmm != null && !cmm.isArchived()) {
							showEvent = true;
						}
					} else {
						titleToUse = contact.getDisplayName();

						//Show events if and only if contact is not hidden
						if (!contact.isHidden()) {
							showEvent = true;
						}
					}

					// Join messages are only for UNJOIN. A relatedType of REJOIN chooses the
					// back-on wording, and any other value chooses the just-joined wording.
					if (ActionKind.UNJOIN.ordinal() == action && showEvent) {
						if(item.relatedType == ActionKind.REJOIN) {
							MessageDispatcher.addTextMessage(titleToUse + " is back on Chatter. say 'Hi' :)",
									new Date().getTime(), contentInfo.getName(),
									item.toAddress, -1, 4, MessageType.SYSTEM,false);

							MessageDispatcher.addGroupMemberEvent(contentInfo.getName() ,
									" is back on Chatter. say 'Hi' :)");
						}else {
							MessageDispatcher.addTextMessage(titleToUse + " just joined Chatter, say 'Hi' :)",
									new Date().getTime(), contentInfo.getName(),
									item.toAddress, -1, 4, MessageType.SYSTEM,false);

							MessageDispatcher.addGroupMemberEvent(contentInfo.getName() ,
									" just joined Chatter, say 'Hi' :)");
						}
					}

					// UNDO checks archiving on its own, without using showEvent, so a hidden
					// contact still gets the opt-in text when its conversation is not archived.
					// The group member event is added in every case.
					if (ActionKind.UNDO.ordinal() == action){
						//Show events if and only if the conversation is not archived

						boolean showEvents = false;
						ConversationModel cmm = ItemRegistry2.getInstance().findByName(contentInfo.getName());
						if(cmm != null && !cmm.isArchived()) {
							showEvents = true;
						}
						if(showEvents) {
							MessageDispatcher.addTextMessage(
									titleToUse + "  just opted in to Chatter!",
									new Date().getTime(), contentInfo.getName(),
									item.toAddress, -1, 4,
									MessageType.SYSTEM, false);
						}
						MessageDispatcher.addGroupMemberEvent(contentInfo.getName() , " joined the group chat!");
					}
					// Reached for all three kinds, whether or not any message was shown.
					MessageDispatcher.addFreeSmsReward(contentInfo);

					// When the current screen is not a ChatScreen, it is passed back to setScreen;
					// when it is one, its commands are refreshed instead.
					if (DisplayCanvas.peekInstance().getCurrentScreen() instanceof ChatScreen == false) {
						DisplayCanvas.peekInstance().setScreen(DisplayCanvas.peekInstance().getCurrentScreen());
					}
					else
					{
						((ChatScreen)DisplayCanvas.peekInstance().getCurrentScreen()).refreshCommands();
					}

				} else if (ActionKind.BIS.ordinal() == action) {
					MessageDispatcher.addTextMessage(
							"SMS can only be sent to India", new Date().getTime(),
							fromAddress, item.toAddress, -1, 5,
							MessageType.SYSTEM, false);

				} else if (ActionKind.AC.ordinal() == action) {
					MessageDispatcher.handleRewardUpdate(item.data);
				} else if (ActionKind.ACTION.ordinal() == action) {
					  MessageDispatcher.handlePostTabUpdate(item.data);
				} else if (ActionKind.STACK.ordinal() == action) {
					// The sub-action is chosen by relatedType, and data must be a JsonObject with
					// catId. ADD_STACK marks an existing category as shown and saves; an unknown
					// catId is ignored.
					if (item.relatedType == ActionKind.ADD_STACK) {
						String catId = ((JsonObject) item.data).getString("catId");
						Playlist pl = StickerStore.getInstance().getCategory(catId);
						if(pl != null)
						{
							pl.setShown(true);
							StickerStore.getInstance().save();
						}

					} else if (item.relatedType == ActionKind.ADD_CATEGORY) {
						String catId = ((JsonObject) item.data).getString("catId");
						StickerStore.getInstance().createCategory(catId);

					} else if (item.relatedType == ActionKind.REMOVE_STACK) {
						JsonObject impact = (JsonObject) item.data;
						String catId = impact.getString("catId");
						JsonArray stickers = impact.getIdList("stIds");
						// Calls setCategoryTitle once for each id in stIds, passing the category
						// id and that sticker id.
						for (int i = 0; i < stickers.size(); i++) {
							StickerStore.getInstance().setCategoryTitle(catId, stickers.get(i));
						}
					}else if (item.relatedType == ActionKind.REMOVE_CATEGORY) {
						String catId = ((JsonObject) item.data).getString("catId");
						StickerStore.getInstance().deleteCategory(catId);
					}
				} else if (ActionKind.STATES.ordinal() == action) {
					AppConfig.setUserId((String) item.data);

				} else if (ActionKind.UPDATE.ordinal() == action) {
					MessageDispatcher.handleUpdateInfo(item.data);
				} else if (ActionKind.GET_OR_CREATE.ordinal() == action) {
					// The msisdn field of data becomes the participant name for toAddress.
					JsonObject json = (JsonObject) item.data;
					String newName = json.getString("msisdn");
					MessageDispatcher.setParticipantName(newName, item.toAddress);
				}

				// Listeners run in the order they were registered, on the worker thread, and only
				// when the branch above finished without returning early or throwing.
				for (int i = 0; i < this.listeners.size(); i++) {
					Listener next = (Listener) listeners.elementAt(i);
					next.handle(item);
				}
			}
		}
		catch (AppException ae)
		{
          // Malformed item; skip it.
		}
		catch (NumberFormatException nfe)
		{
          // Malformed item; skip it.
		}
	}

	/**
	 * Removing first means each listener appears at most once, matched by equals. Adding a
	 * listener again moves it to the end of the order.
	 */
	public void addListener(Listener listener) {
		removeListener(listener);
		this.listeners.addElement(listener);
	}

	public void removeListener(Listener listener) {
		this.listeners.removeElement(listener);
	}

	/** The user's own message has gone to the outbox: it shows as sending until the server answers. */
	public void notifySent(long time, long msgId) {
		ChatMessage message = ItemRegistry2.getInstance().findRecord(msgId);
		// Only a record still at status 0 moves to status 1. A missing record or any other status
		// is left unchanged, so repeated calls change it at most once.
		if (message != null && message.getStatus() == 0) {
			MessageDispatcher.setMessageStatus(message, 1);
		}
	}

}
