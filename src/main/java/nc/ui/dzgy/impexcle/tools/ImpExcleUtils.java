package nc.ui.dzgy.impexcle.tools;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Reads a workbook's first sheet as rows of cell texts.
 */
public class ImpExcleUtils {

	/**
	 * The rows from row 0 (the title row), each as wide as the title row. Texts are trimmed, whole
	 * numbers have no ".0", date cells read yyyy-MM-dd, blank or missing cells are "". Wholly blank
	 * rows are left out.
	 */
	public List<List<Object>> readExcel(File file) throws Exception {
		List<List<Object>> rows = new ArrayList<List<Object>>();
		Workbook workbook = WorkbookFactory.create(file);
		try {
			Sheet sheet = workbook.getSheetAt(0);
			Row title = sheet.getRow(0);
			int width = title == null ? 0 : Math.max(title.getLastCellNum(), 0);
			for (int i = 0; i <= sheet.getLastRowNum(); i++) {
				Row row = sheet.getRow(i);
				List<Object> cells = new ArrayList<Object>();
				boolean blank = true;
				for (int j = 0; j < width; j++) {
					String text = row == null ? "" : cellText(row.getCell(j));
					blank &= text.length() == 0;
					cells.add(text);
				}
				if (!blank) {
					rows.add(cells);
				}
			}
		} finally {
			workbook.close();
		}
		return rows;
	}

	private String cellText(Cell cell) {
		if (cell == null) {
			return "";
		}
		int type = cell.getCellType();
		if (type == Cell.CELL_TYPE_FORMULA) {
			type = cell.getCachedFormulaResultType();
		}
		switch (type) {
		case Cell.CELL_TYPE_NUMERIC:
			if (DateUtil.isCellDateFormatted(cell)) {
				return new SimpleDateFormat("yyyy-MM-dd").format(cell.getDateCellValue());
			}
			BigDecimal number = BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros();
			return number.scale() < 0 ? number.setScale(0).toPlainString() : number.toPlainString();
		case Cell.CELL_TYPE_STRING:
			return cell.getStringCellValue().trim();
		case Cell.CELL_TYPE_BOOLEAN:
			return String.valueOf(cell.getBooleanCellValue());
		default:
			return "";
		}
	}
}
