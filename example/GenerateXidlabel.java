/*
 * Command-line example: it takes an ID type code and an ID number and prints the label that
 * XidlabelGenerateService builds from them. If generation is refused, it prints only the exception
 * message.
 */
import org.valtelin.xidlabelsoftsdk.exception.XidlabelSoftException;
import org.valtelin.xidlabelsoftsdk.service.generate.XidlabelGenerateService;

/**
 * @File GenerateXidlabel＜GenerateXidlabel.java＞
 * @Description 示例：由证件类型和证件号生成身份标识
 *
 */
public class GenerateXidlabel {
    public static void main(String[] args) {
        // Exactly two arguments are required; any other count prints the usage line and returns
        // without generating.
        if(args.length != 2) {
            System.out.println("usage: java -cp target/classes example/GenerateXidlabel.java <idType> <id>");
            return;
        }
        try {
            System.out.println(new XidlabelGenerateService().generateXidlabelById(args[0],
                                                                                  args[1]));
        }
        catch(XidlabelSoftException e) {
            System.out.println(e.getMessage());
        }
    }
}
