/*
 * decode reads one record from a decoder that sits at the record's struct and keeps only the URL,
 * which getServiceUrl returns.
 */
package unnamed;

import com.nokia.mid.s40.codec.DataDecoder;

import java.io.IOException;

/**
 * One service of the service registry's discovery reply: a struct holding its name, then the URL
 * it is opened with, then items not read here.
 */
public class ServiceRecord {
    private String serviceUrl;

    static ServiceRecord decode(DataDecoder decoder) throws IOException {
        ServiceRecord record = new ServiceRecord();
        decoder.getStart(14);
        // the service's name
        decoder.getString(10);
        // The name has to be read first even though it is dropped, because the decoder reads items
        // in order.
        record.serviceUrl = decoder.getString(12);
        decoder.getEnd(14);
        return record;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }
}
