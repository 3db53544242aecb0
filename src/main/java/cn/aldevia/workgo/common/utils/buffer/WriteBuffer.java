/*
 * Writes values into a byte array of fixed size at a cursor that starts at 0 and moves forward by
 * the length of each write. The size is set when the buffer is built, and writing past it throws,
 * so callers either size it up front or call addSize. addSize appends zero bytes and leaves the
 * cursor alone.
 */
package cn.aldevia.workgo.common.utils.buffer;

import cn.aldevia.workgo.common.utils.XlinkUtils;

//数据写入
public class WriteBuffer {

    private byte[] buf; //byte数组
    private int index;      //当前写入索引

    public WriteBuffer(int len){
        buf = new byte[len];
        index = 0;
    }

    public int size(){
    	int ret = 0;
    	if(buf == null){
    		ret = 0;
    	}else{
    		ret = buf.length;
    	}
        return ret;
    }

    public void addSize(int len){
        // e.g. a 4-byte buffer after addSize(2) is 6 bytes long: the first four keep their values
        // and the last two are zero.
        byte[] d = new byte[len];
        //扩容：保留原数据，末尾追加len个0
        byte[] grown = new byte[buf.length + d.length];
        System.arraycopy(buf, 0, grown, 0, buf.length);
        System.arraycopy(d, 0, grown, buf.length, d.length);
        buf = grown;
    }

    public byte[] array(){
        return buf;
    }

    public int getIndex(){
        return index;
    }

    public byte getByte(int index){
    	byte ret = 0;
    	// An index at or past the end reads as 0 instead of throwing; a negative index still
    	// throws.
    	if(buf == null || index >= buf.length){
    		ret =  0;
    	}else{
    		 ret =  buf[index];
    	}
        return ret;
    }

    public void writeBoolean(boolean value){
        byte flag = 0;
        if(value){
            flag = 1;
        }else{
            flag = 0;
        }
        writeByte(flag);
    }

    public void writeByte(byte value){
        buf[index] = value;
        ++index;
    }

    public void writeByte(int value){
        writeByte((byte)value);
    }

    public void writeBytes(byte[] bytes){
    	int length = bytes.length;
    	System.arraycopy(bytes, 0, buf, index, length); //从当前位置index写入byte
    	index += length;
    }

    public void writeBytes(WriteBuffer bf){
        if(bf != null) {
            // Copies the other buffer's whole array, not just the bytes before its cursor, e.g. a
            // capacity of 8 with 3 bytes written adds 8 bytes here.
            byte[] bytes = bf.array();
            int len = bytes.length;
            System.arraycopy(bytes, 0, buf, index, len); //从当前位置index写入byte
            index += len;
        }
    }

    public void writeInt(int value){
        writeBytes(XlinkUtils.intToByteArray(value));
    }

    public void writeShort(int value){
    	// The cast keeps only the low 16 bits, so 70000 is written as 4464.
    	writeShort((short)value);
    }
    
    public void writeShort(short value){
        writeBytes(XlinkUtils.shortToByteArray(value));
    }
}
