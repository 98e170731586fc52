/*
 * Needs packTable before preview. preview then prints the table through JTable.getPrintable with
 * FIT_WIDTH, the title as header and the page number as footer, onto white page images of
 * setSize's size, with width and height swapped for landscape, and stacks them in a scrolling
 * window.
 */
package net.sf.fjreport.tableprint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Stand-in for fjreport's PageTablePrint (not served): lays a table out in pages, drawn by
 * JTable.getPrintable, and previews those pages in a window.
 */
public class PageTablePrint {

    private int width = 595;
    private int height = 842;
    private String title;
    private JTable table;
    private PageFormat pageFormat;

    /**
     * The size of a portrait page, in points.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void packTable(Component header, String title, JTable table, PageFormat pageFormat) {
        this.title = title;
        this.table = table;
        this.pageFormat = pageFormat;
    }

    /**
     * Shows every page of the table, one under another, in a window of its own.
     */
    public void preview() {
        MessageFormat header = (title == null || title.length() == 0) ? null : new MessageFormat(title);
        Printable printable = table.getPrintable(JTable.PrintMode.FIT_WIDTH, header,
                new MessageFormat("{0}"));
        boolean landscape = pageFormat.getOrientation() != PageFormat.PORTRAIT;
        int w = landscape ? height : width;
        int h = landscape ? width : height;
        JPanel pages = new JPanel(new GridLayout(0, 1, 0, 10));
        try {
            for (int i = 0;; i++) {
                BufferedImage page = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = page.createGraphics();
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, w, h);
                g.setColor(Color.BLACK);
                int result = printable.print(g, pageFormat, i);
                g.dispose();
                if (result == Printable.NO_SUCH_PAGE) {
                    break;
                }
                JLabel label = new JLabel(new ImageIcon(page));
                label.setBorder(BorderFactory.createLineBorder(Color.GRAY));
                pages.add(label);
            }
        } catch (PrinterException e) {
            throw new RuntimeException(e);
        }
        JFrame frame = new JFrame("Print Preview");
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.getContentPane().add(new JScrollPane(pages));
        frame.setSize(w + 40, Math.min(h + 60, 900));
        frame.setVisible(true);
    }
}
