/*
 * Response bound through ResID to cids "7#-1" and sid 0xF. It decodes the packet into a sparse
 * property set that ReceiveMessageHandler reads through getProps.
 */
package com.ixtero.android.externalmsg;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.net.data.SparsePropertyData;

@ResID(cids = "7#-1",sid =0xF)
 public class ReceiveMessageResponse 
extends Response 
{
   private SparsePropertyData props;
   
   public final SparsePropertyData getProps()
   {
       return props;
   }
   @Override
   public final RecvPacket unmarshel(RecvPacket paramRecvPacket)
   {
       try
       {
           this.props = PacketUtils.readProperties(paramRecvPacket);
       }
       catch (Exception localException)
       {
           localException.printStackTrace();
       }
       return null;
   }
   
}
