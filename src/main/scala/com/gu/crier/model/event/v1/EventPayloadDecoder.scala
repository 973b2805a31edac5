/*
 * Decodes one Thrift union value into an EventPayload from a protocol stream positioned at the
 * start of the struct. The first field's id picks the variant: ids 1 to 4 map to content,
 * retrievable content, atom or deleted content, each decoded by that type's own struct decoder.
 * Any other id is captured as a raw field blob and handed to the caller's newUnknown factory. The
 * remaining fields are then drained, and exactly one set value is enforced by throwing
 * TProtocolException otherwise.
 */
package com.gu.crier.model.event.v1

import com.twitter.scrooge.TFieldBlob
import org.apache.thrift.protocol._

private object EventPayloadDecoder {
  import com.gu.contentatom.thrift.{Atom => ThriftAtom}
  import com.gu.contentapi.client.model.v1.{Content => CapiContent}

  /**
   * The caller supplies newUnknown, so unrecognised field ids still yield a payload instead of
   * failing.
   */
  def apply(_iprot: TProtocol, newUnknown: TFieldBlob => EventPayload): EventPayload = {
    var _result: EventPayload = null
    _iprot.readStructBegin()
    val _field = _iprot.readFieldBegin()
    val _fieldType = _field.`type`

    _field.id match {
      case 1 => { // content
        _fieldType match {
          case TType.STRUCT => {
            _result = EventPayload.Content(CapiContent.decode(_iprot))
          }
          // A known id with a non-struct wire type is skipped, leaving _result null so the later
          // no-value check throws.
          case actualType => {
            TProtocolUtil.skip(_iprot, actualType)
          }
        }
      }
      case 2 => { // retrievableContent
        _fieldType match {
          case TType.STRUCT => {
            _result = EventPayload.RetrievableContent(com.gu.crier.model.event.v1.RetrievableContent.decode(_iprot))
          }
          case actualType => {
            TProtocolUtil.skip(_iprot, actualType)
          }
        }
      }
      case 3 => { // atom
        _fieldType match {
          case TType.STRUCT => {
            _result = EventPayload.Atom(ThriftAtom.decode(_iprot))
          }
          case actualType => {
            TProtocolUtil.skip(_iprot, actualType)
          }
        }
      }
      case 4 => { // deletedContent
        _fieldType match {
          case TType.STRUCT => {
            _result = EventPayload.DeletedContent(com.gu.crier.model.event.v1.DeletedContent.decode(_iprot))
          }
          case actualType => {
            TProtocolUtil.skip(_iprot, actualType)
          }
        }
      }
      // A STOP here means the struct is empty; nothing is consumed beyond it.
      case _ => {
        if (_fieldType == TType.STOP) {
          TProtocolUtil.skip(_iprot, _fieldType)
        } else {
          // The blob keeps the field header and raw bytes, so the unknown value can be kept and
          // passed on.
          _result = newUnknown(TFieldBlob.read(_field, _iprot))
        }
      }
    }

    // After an empty struct there is no field to end and nothing to drain.
    if (_fieldType != TType.STOP) {
      _iprot.readFieldEnd()
      // a union holds exactly one field; any further field makes the input invalid
      var _done = false
      var _moreThanOne = false
      while (!_done) {
        val _newField = _iprot.readFieldBegin()
        if (_newField.`type` == TType.STOP) {
          _done = true
        } else {
          _moreThanOne = true
          TProtocolUtil.skip(_iprot, _newField.`type`)
          _iprot.readFieldEnd()
        }
      }
      if (_moreThanOne) {
        // The struct is closed before throwing, so the protocol's nesting state stays balanced.
        _iprot.readStructEnd()
        throw new TProtocolException("Cannot read a TUnion with more than one set value!")
      }
    }
    _iprot.readStructEnd()
    // Null here means an empty struct or a known id with the wrong wire type.
    if (_result eq null) {
      throw new TProtocolException("Cannot read a TUnion with no set value!")
    }
    _result
  }
}
