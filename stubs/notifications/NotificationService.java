/*
 * Stand-in for the phone's push-notification service, which this machine lacks: it hands the
 * application its notification id (NID), the address the server pushes to. The id is made once,
 * at random, and kept while the phone runs; no notification is ever delivered.
 */
package notifications;

import java.util.Random;

public class NotificationService {
    private static String id;

    public static synchronized String getId() {
        if (id == null) {
            id = "nid-" + Long.toString(new Random().nextLong() & Long.MAX_VALUE, 36);
        }
        return id;
    }
}
