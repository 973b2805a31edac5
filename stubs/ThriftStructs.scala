// Stand-ins for the Content API's Content and the content atom's Atom, not to be had here: they keep fields as blobs.
package com.gu {
  import com.twitter.scrooge.TFieldBlob
  import org.apache.thrift.protocol._

  package contentapi.client.model.v1 {
    case class Content(fields: Seq[TFieldBlob])

    object Content {
      def decode(_iprot: TProtocol): Content = Content(readFields(_iprot))

      private[gu] def readFields(_iprot: TProtocol): Seq[TFieldBlob] = {
        _iprot.readStructBegin()
        val fields = Iterator.continually(_iprot.readFieldBegin()).takeWhile(_.`type` != TType.STOP).map { field =>
          val blob = TFieldBlob.read(field, _iprot)
          _iprot.readFieldEnd()
          blob
        }.toList
        _iprot.readStructEnd()
        fields
      }
    }
  }

  package contentatom.thrift {
    case class Atom(fields: Seq[TFieldBlob])

    object Atom {
      def decode(_iprot: TProtocol): Atom = Atom(contentapi.client.model.v1.Content.readFields(_iprot))
    }
  }
}
