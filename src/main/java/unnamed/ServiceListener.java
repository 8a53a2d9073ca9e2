/*
 * Each call pairs a found ServiceRecord with the id of the discovery that produced it.
 */
package unnamed;

/**
 * Told by ServiceRegistryClient of a service found after a discovery with notifications.
 */
public interface ServiceListener {
    void onServiceFound(int discoveryId, ServiceRecord record);
}
