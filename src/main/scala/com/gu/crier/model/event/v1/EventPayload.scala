/*
 * Models the event payload as a Thrift union of four known members plus a catch-all, decoded by
 * EventPayloadDecoder.
 */
package com.gu.crier.model.event.v1

import com.twitter.scrooge.TFieldBlob
import org.apache.thrift.protocol.TProtocol

sealed trait EventPayload

object EventPayload {
  case class Content(content: com.gu.contentapi.client.model.v1.Content) extends EventPayload
  case class RetrievableContent(retrievableContent: com.gu.crier.model.event.v1.RetrievableContent) extends EventPayload
  case class Atom(atom: com.gu.contentatom.thrift.Atom) extends EventPayload
  case class DeletedContent(deletedContent: com.gu.crier.model.event.v1.DeletedContent) extends EventPayload
  /**
   * Holds an unrecognised member's raw field, so its id survives decoding.
   */
  case class UnknownUnionField(field: TFieldBlob) extends EventPayload

  def decode(_iprot: TProtocol): EventPayload = EventPayloadDecoder(_iprot, UnknownUnionField(_))
}
