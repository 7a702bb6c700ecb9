/*
 * Common ProtoSerializable type shared by the statistic info classes.
 */
package sg.bigo.sdk.blivestat.info;

import sg.bigo.svcapi.proto.ProtoSerializable;

public interface MarshallableInfo extends ProtoSerializable {

}
