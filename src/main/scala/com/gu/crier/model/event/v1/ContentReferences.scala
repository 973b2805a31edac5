/*
 * Decodes the two content-reference structs, each holding only an id, from a Thrift protocol. Both
 * companions share one reader that keeps field 1 when it is a string.
 */
package com.gu.crier.model.event.v1

import org.apache.thrift.protocol._

case class RetrievableContent(id: String)

object RetrievableContent {
  def decode(_iprot: TProtocol): RetrievableContent = RetrievableContent(ContentIdDecoder(_iprot))
}

case class DeletedContent(id: String)

object DeletedContent {
  def decode(_iprot: TProtocol): DeletedContent = DeletedContent(ContentIdDecoder(_iprot))
}

// Reads a struct's content id (field 1, a string), skipping any other field.
private object ContentIdDecoder {
  def apply(_iprot: TProtocol): String = {
    // Stays null when no string field 1 is present; if field 1 repeats, the last value read wins.
    var id: String = null
    _iprot.readStructBegin()
    var _field = _iprot.readFieldBegin()
    while (_field.`type` != TType.STOP) {
      (_field.id, _field.`type`) match {
        case (1, TType.STRING) => id = _iprot.readString()
        // A field 1 of another type lands here too.
        case (_, actualType) => TProtocolUtil.skip(_iprot, actualType)
      }
      _iprot.readFieldEnd()
      _field = _iprot.readFieldBegin()
    }
    _iprot.readStructEnd()
    id
  }
}
