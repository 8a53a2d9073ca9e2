/*
 * Drains the client's shared outbound store one message at a time until the store is empty or the
 * client stops. Each message is indexed by its short id and sent under the shared send lock. It is
 * removed at once if it is not a Message, uses QOS_AT_MOST_ONCE or has a listed chat action.
 * Otherwise it is removed only after the static verbose flag turns true within about eight
 * seconds, and if it stays in the store a later pass sends it again. Failures go to the client's
 * error handler.
 */
package unnamed;

class PacketProcessingThread extends Thread {
	private final MessageClient client;

	PacketProcessingThread(final MessageClient client) {
		this.client = client;
	}

	public void run() {
		while (!MessageClient.getStore().isEmpty() && !MessageClient.isStopped()) {

			try {
				OutboundMessage msg = (OutboundMessage) MessageClient.getStore()
						.firstElement();
				if (msg == null)
					continue;
				boolean chat_send = false;
				// A body that parses as JSON and has a "t" action in this list is marked chat_send
				// and removed right after sending; a body that fails to parse stays unmarked.
				if (msg instanceof Message) {
					Message tempmsg = (Message) msg;
					try {
						JsonObject obj = new JsonObject(tempmsg.getBody());
						String actionType = obj.getString("t");
						if (actionType.equals(ActionKind.GCE.toString())
								|| actionType.equals(ActionKind.GCJ.toString())
								|| actionType.equals(ActionKind.GCL.toString())
								|| actionType.equals(ActionKind.GCN.toString())
								|| actionType
										.equals(ActionKind.MARK_READ.toString())
								|| actionType.equals(ActionKind.BACK
										.toString())
								|| actionType
										.equals(ActionKind.UB.toString())
								|| actionType
										.equals(ActionKind.RAI.toString())
								|| actionType
										.equals(ActionKind.GCK.toString())
								|| actionType.equals(ActionKind.LE.toString())) {
							chat_send = true;
						}

					} catch (Exception pj) {

					}
				}

				// Every stored message is cast to ShortPayload; its short id keys both the id
				// table and the pending-timeout table.
				ShortPayload smsg = (ShortPayload) msg;
				// remember the message by its id
				MessageClient.getMessageIds().put(
						"" + smsg.getShortValue(), smsg);
				// look up the pending timeout for this id
				long tout = 0;
				short serverMsgId = smsg.getShortValue();
				if (MessageClient.pendingIds.containsKey("" + serverMsgId)) {
					tout = Long.parseLong(MessageClient.pendingIds.get(""
							+ serverMsgId).toString());
				}
				// For acknowledged, non-chat messages the flag is cleared before sending, so the
				// wait below sees only a new confirmation. The pending timeout for the id is
				// published at the same time, and it is 0 when none is pending.
				if (msg instanceof Message && msg.getQos() != Constants.QOS_AT_MOST_ONCE) {
					if (chat_send == false) {

						MessageClient.verbose = false;
						MessageClient.timeout = tout;
					}

				}
				synchronized (MessageClient.getSendLock()) {
					MessageClient.getConnection(client).send(msg);
				}

				// wait up to 8 seconds for the flag before removing the message
				if (msg instanceof Message && msg.getQos() != Constants.QOS_AT_MOST_ONCE) {

					if (chat_send == false) {

						if (MessageClient.verbose == true
								&& MessageClient.getStore()
										.contains(msg)) {
							MessageClient.getStore()
									.removeElement(msg);
						} else {
							long t = 0;
							// Polls every 500 ms and gives up after 16 polls (8000 ms), leaving
							// the message in the store.
							while (!MessageClient.verbose) {

								Thread.sleep(500);
								t = t + 500;
								if (t >= 8 * 1000) {

									break;
								}
							}
							if (MessageClient.verbose == true
									&& MessageClient.getStore()
											.contains(msg)) {
								MessageClient.getStore()
										.removeElement(msg);
							}

						}

					} else {
						MessageClient.getStore().removeElement(msg);
					}
				} else {
					MessageClient.getStore().removeElement(msg);
				}
				// the outbox as it now stands survives a restart (/hike_06.db); a message it does
				// not keep changes nothing there
				if (PhotoStore.isKept(msg)) {
					RecordStoreUtil.saveRecord(MessageClient.getStore());
				}
			
			}

			catch (Exception ione) {
				MessageClient.getErrorHandler(client).onError(ione);
			}
		}
	}
}
