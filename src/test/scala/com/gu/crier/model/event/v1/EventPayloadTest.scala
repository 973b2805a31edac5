/*
 * Round-trips hand-built union encodings through an in-memory buffer. write encodes a struct from
 * (field id, Thrift type) pairs, and decode reads it back with a fresh protocol of the same kind.
 * The tests check each member mapping under the binary and compact protocols, plus the errors for
 * malformed unions.
 */
package com.gu.crier.model.event.v1

import org.apache.thrift.protocol._
import org.apache.thrift.transport.TMemoryBuffer
import org.junit.Assert._
import org.junit.Test

class EventPayloadTest {
  private def write(oprot: TProtocol, fields: (Int, Byte)*): Unit = {
    oprot.writeStructBegin(new TStruct(""))
    for ((id, fieldType) <- fields) {
      oprot.writeFieldBegin(new TField("", fieldType, id.toShort))
      fieldType match {
        // a nested struct holds a field to skip, then the content id
        case TType.STRUCT => write(oprot, 2 -> TType.I32, 1 -> TType.STRING)
        case TType.STRING => oprot.writeString("id")
        // The field id doubles as the integer written.
        case TType.I32 => oprot.writeI32(id)
      }
      oprot.writeFieldEnd()
    }
    oprot.writeFieldStop()
    oprot.writeStructEnd()
  }

  private def decode(newProtocol: TMemoryBuffer => TProtocol, fields: (Int, Byte)*): EventPayload = {
    // 64 is only the starting size; the buffer grows as writes need.
    val buffer = new TMemoryBuffer(64)
    write(newProtocol(buffer), fields: _*)
    EventPayload.decode(newProtocol(buffer))
  }

  @Test def decodesEachMemberFromAnyProtocol(): Unit =
    for (newProtocol <- Seq[TMemoryBuffer => TProtocol](new TBinaryProtocol(_), new TCompactProtocol(_))) {
      def member(id: Int) = decode(newProtocol, id -> TType.STRUCT)
      assertTrue(member(1).isInstanceOf[EventPayload.Content])
      assertEquals(EventPayload.RetrievableContent(RetrievableContent("id")), member(2))
      assertTrue(member(3).isInstanceOf[EventPayload.Atom])
      assertEquals(EventPayload.DeletedContent(DeletedContent("id")), member(4))
      // Id 9 matches no member, so it comes back as a blob keeping id 9.
      val EventPayload.UnknownUnionField(blob) = member(9)
      assertEquals(9, blob.id.toInt)
    }

  @Test def rejectsMalformedUnions(): Unit =
    // Cases are an empty struct, a field 1 holding an I32 instead of a struct (counted as no
    // value), and members 2 and 4 both set.
    for ((setValues, fields) <- Seq("no" -> Nil, "no" -> Seq(1 -> TType.I32), "more than one" -> Seq(2 -> TType.STRUCT, 4 -> TType.STRUCT))) {
      val e = assertThrows(classOf[TProtocolException], () => decode(new TBinaryProtocol(_), fields: _*))
      assertEquals(s"Cannot read a TUnion with $setValues set value!", e.getMessage)
    }
}
