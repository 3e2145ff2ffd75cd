/*
 * Plain mutable holder; all four fields stay null until a caller fills them.
 */
package app.event;

/**
 *    desc   : 打印样品标签：样品编号、二维码内容、样品名称、单位
 */
public class QrCodeInfo {

    public String entName;
    public String sampleCode;
    public String sampleName;
    public String qrContent;
}
