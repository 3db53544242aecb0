/*
 * Reads values one after another from a byte array, starting at an offset the caller chooses and
 * keeping one cursor (index) that each read moves past the bytes it used. Multi-byte values are
 * built by XlinkUtils helpers. readInt2 reverses the four bytes before the same conversion readInt
 * uses, so the two read opposite byte orders. readEndByte takes the rest of the array and then
 * calls finsh, which drops it, so nothing can be read afterwards.
 */
package cn.aldevia.workgo.common.utils.buffer;

import cn.aldevia.workgo.common.utils.XlinkUtils;

//数据读取
public class ReadBuffer {
	
    private byte[] buf; //byte数组
    private int index;      //当前读取索引

    public ReadBuffer(byte[] data, int offset){
    	buf = data;
    	index = offset;
    }

    private void addIndex(int delta){
        index += delta;
        if(buf.length == index){
        }
    }

    public byte[] array(){
        return buf;
    }

    public void finsh(){
        buf = null;
        index = 0;
    }

    public int getOffset(){
        return index;
    }

    /**
     * 读取boolean值
     */
    public boolean readBoolean(){
    	// Any nonzero byte counts as true, e.g. 0x02 gives true.
    	int value = buf[index];
        addIndex(1);
        return value != 0;
    }

    public byte readByte(){     //读取一byte数据
        byte value = buf[index];
        addIndex(1);
        return value;
    }

    public byte[] readBytes(int len){   //从当前位置读取len个byte
    	byte[] bytes = new byte[len];
    	// If fewer than len bytes remain, arraycopy throws before addIndex runs, so the cursor
    	// stays where it was.
    	System.arraycopy(buf, index, bytes, 0, bytes.length); //从指定位置index读取byte用于指定转变类型
        addIndex(len);
        return bytes;
    }

    public byte[] readEndByte(){        //读取从index 到最后的数据
        byte[] bytes = new byte[buf.length - index];   //将剩下部分byte组转成新的byte数组
        System.arraycopy(buf, index, bytes, 0, bytes.length);
        index += bytes.length;
        // After this buf is null, so any further read or toString throws NullPointerException and
        // array() returns null.
        finsh();
        return bytes;
    }

    public int readInt(){
        byte[] bytes = new byte[4];
        System.arraycopy(buf, index, bytes, 0, bytes.length);
        addIndex(bytes.length);
        return XlinkUtils.bytesToInt(bytes);
    }
    
    public int readInt2(){
        byte[] bytes = new byte[4];
        System.arraycopy(buf, index, bytes, 0, bytes.length);
        byte reversed[] = new byte[4];
        reversed[0] = bytes[3];
        reversed[1] = bytes[2];
        reversed[2] = bytes[1];
        reversed[3] = bytes[0];
        addIndex(bytes.length);
        return XlinkUtils.bytesToInt(reversed);
    }

    public short readShort(){
        // The byte after the cursor is passed first, so byteToShort gets the two bytes in the
        // reverse of their order in the array.
        short value = XlinkUtils.byteToShort(buf[index + 1], buf[index]);
        addIndex(2);
        return value;
    }
    
    public short readShort2() {
    	short value = XlinkUtils.byteToShort2(buf[index + 1], buf[index]);
    	addIndex(2);
    	return value;
    }

    public String readNumericString(int count){
        StringBuilder stringBuilder = new StringBuilder();
        byte[] bytes = readBytes(count);
        for(byte v : bytes){
            // Each byte is appended as its signed decimal value, so {1, 10} gives "110" and 0xFF
            // gives "-1"; the length of the result is not fixed by count.
            stringBuilder.append(v);
        }
        return stringBuilder.toString();
    }

    public void setIndex(int index) {  //直接该表当前索引
        this.index = index;
    }

    @Override
    public String toString(){
        return "当前索引: " + index + " 数据总长度 ：" + buf.length + " " + buf;
    }
}
