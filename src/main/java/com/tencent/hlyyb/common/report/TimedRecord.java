/*
 * Simple pairing of a record's text content with a long timestamp.
 */
package com.tencent.hlyyb.common.report;

public final class TimedRecord {
  public long timestamp;
  public String content;

  public TimedRecord(long timestamp1, String content1) {
    this.timestamp = timestamp1;
    this.content = content1;
  }
}
