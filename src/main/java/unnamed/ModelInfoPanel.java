package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Panel showing information on a model.
 */
public final class ModelInfoPanel extends JPanel {

    /**
     * Header texts are looked up once, when the class initialises, and all panels share the same
     * arrays.
     */
    private static final String[] entityHeaders = {
            ResourceManager.getString("tableHeaderEntity"),
            ResourceManager.getString("tableHeaderCount")
    };
    /**
     * Column 0 names the row and columns 1 to 3 carry X, Y and Z. The multi-file points table
     * reuses entries 1 to 3 as row name suffixes.
     */
    private static final String[] pointHeaders = {
            ResourceManager.getString("tableHeaderModelProperty"),
            ResourceManager.getString("tableHeaderX"),
            ResourceManager.getString("tableHeaderY"),
            ResourceManager.getString("tableHeaderZ")
    };
    private static final String[] modelHeaders = {
            ResourceManager.getString("tableHeaderModelProperty"),
            ResourceManager.getString("tableHeaderModelValue"),
    };

    /**
     * Sections are added top to bottom in display order: model lines, points, paper space, entity
     * tables, then per-layer tables. Paper space and layer sections appear only when exactly one
     * file is given.
     */
    public ModelInfoPanel(LoadedFile[] loadedFiles) {
        setBackground(Color.white);
        setOpaque(true);
        // Y_AXIS stacks the sections vertically in the order of the add calls.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        addSectionLabel("lbModel");

        // Modell-Statistik
        addModelLinesTable(loadedFiles);

        // the points table
        addPointsTable(loadedFiles);

        // bei einer Datei ggf. "Paper Layout"-Informationen
        if (loadedFiles.length == 1 && loadedFiles[0].getPaperBounds().isValid()) {
            addSectionLabel("lbPaperSpace");
            // A single row holding a label and the paper layout count.
            TableModel model = new DefaultTableModel(
                    new Object[][]{{ResourceManager.getString("infPaperLines"), new Integer(loadedFiles[0].source.paperLayout.getEntityCount())}},
                    modelHeaders
            );
            JTable paperSpaceTable = new PaperSpaceTable(this, model);
            JPanel aLine = new JPanel(new BorderLayout());
            aLine.add(paperSpaceTable.getTableHeader(), BorderLayout.NORTH);
            aLine.add(paperSpaceTable, BorderLayout.CENTER);
            add(aLine);
            // Paper-Bounds
            Extent paperBounds = loadedFiles[0].getPaperBounds();
            Vector3d min = paperBounds.getMin();
            Vector3d max = paperBounds.getMax();
            // The extent is max minus min on each axis. For example, min (1,2,0) and max (11,7,0)
            // give (10,5,0).
            Vector22 extent = max.minus(min);
            model = new DefaultTableModel(
                    new Object[][]{
                            {ResourceManager.getString("infMinPoint"), new Double(min.x), new Double(min.y), new Double(min.z)},
                            {ResourceManager.getString("infMaxPoint"), new Double(max.x), new Double(max.y), new Double(max.z)},
                            {ResourceManager.getString("infExtent"), new Double(extent.x), new Double(extent.y), new Double(extent.z)}
                    },
                    pointHeaders
            );
            JTable paperBoundsTable = new PickTable(this, model);
            aLine = new JPanel(new BorderLayout());
            aLine.add(paperBoundsTable.getTableHeader(), BorderLayout.NORTH);
            aLine.add(paperBoundsTable, BorderLayout.CENTER);
            add(aLine);
        }

        // make some room before the entity tables
        add(Box.createVerticalStrut(10));

        // entities in the model layers
        addEntityTable(loadedFiles, "lbModelEntities", new ModelEntitiesSource(this));

        // entities in the paper "layers"
        addEntityTable(loadedFiles, "lbPaperEntities", new PaperEntitiesSource(this));

        // ggf. layers
        if (loadedFiles.length == 1 && loadedFiles[0].statistics != null) {
            addSectionLabel("lbLayers");
            // add a table for every layer
            Map layers = loadedFiles[0].statistics.getTotals();
            for (Iterator eIt = layers.entrySet().iterator(); eIt.hasNext();) {
                Map.Entry layer = (Map.Entry) eIt.next();
                addLayerTable((String) layer.getKey(), (Collection) layer.getValue());
            }
        }
    }

    private void addSectionLabel(String aKey) {
        JPanel aLine = new JPanel(new BorderLayout());
        aLine.add(new JLabel(ResourceManager.getString(aKey)), BorderLayout.WEST);
        add(aLine);
    }

    /**
     * With one file there is one value column and an optional line length row. With several files
     * there is one row, with a column per file plus a total column.
     */
    private void addModelLinesTable(LoadedFile[] loadedFiles) {
        TableModel model;
        if (loadedFiles.length == 1) {
            LoadedFile aFile = loadedFiles[0];

            // ohne bekannte Linienlaenge entfaellt die zweite Zeile
            Double totalLength = aFile.totalLength;
            int rows = totalLength == null ? 1 : 2;

            Object linesFile[][] = new Object[rows][2];
            linesFile[0][0] = ResourceManager.getString("infModelLines");
            linesFile[0][1] = new Integer(loadedFiles[0].getColorIndex());
            if (totalLength != null) {
                linesFile[1][0] = ResourceManager.getString("infLineLength");
                linesFile[1][1] = totalLength;
            }
            model = new DefaultTableModel(
                    linesFile,
                    modelHeaders
            );
        } else {
            // With 2 files the columns are label (0), files (1, 2) and total (3), so linesColIndex
            // is 3 and the arrays hold 4 columns.
            int linesColIndex = loadedFiles.length + 1;
            Object linesFiles[][] = new Object[1][linesColIndex + 1];
            String headers[] = new String[linesColIndex + 1];
            linesFiles[0][0] = ResourceManager.getString("infModelLines");
            headers[0] = modelHeaders[0];
            int sumLines = 0;
            for (int i = 0; i < loadedFiles.length; i++) {
                int currentLines = loadedFiles[i].getColorIndex();
                sumLines += currentLines;
                linesFiles[0][i + 1] = new Integer(currentLines);

                headers[i + 1] = ViewCardPanel.baseName(loadedFiles[i].name);
            }
            linesFiles[0][linesColIndex] = new Integer(sumLines);

            headers[linesColIndex] = ResourceManager.getString("tableHeaderComplete");
            model = new DefaultTableModel(linesFiles, headers);
        }
        JTable modelLines = new ModelLinesTable(this, model);
        JPanel aLine = new JPanel(new BorderLayout());
        aLine.add(modelLines.getTableHeader(), BorderLayout.NORTH);
        aLine.add(modelLines, BorderLayout.CENTER);
        add(aLine);
    }

    /**
     * With one file the table has 3 rows (min, max, extent) by X/Y/Z columns. With several files
     * it has 9 rows, one per point and axis, with a column per file plus a total column.
     */
    private void addPointsTable(LoadedFile[] loadedFiles) {
        Object pointsFiles[][];
        String pointsHeaders[];
        TableModel model;
        if (loadedFiles.length == 1) {
            // held die Spaltenkoepfe
            pointsHeaders = pointHeaders;

            Extent bounds = loadedFiles[0].getModelBounds();
            pointsFiles = new Object[3][4];
            // set all possible row names
            pointsFiles[0][0] = ResourceManager.getString("infMinPoint");
            pointsFiles[1][0] = ResourceManager.getString("infMaxPoint");
            pointsFiles[2][0] = ResourceManager.getString("infExtent");
            // Invalid bounds still produce all three named rows, so the table shape does not
            // depend on the data.
            if (bounds.isValid()) {
                // Koordinaten-Daten
                Vector3d min = bounds.getMin();
                Vector3d max = bounds.getMax();
                Vector22 extent = max.minus(min);
                pointsFiles[0][1] = new Double(min.x);
                pointsFiles[0][2] = new Double(min.y);
                pointsFiles[0][3] = new Double(min.z);
                pointsFiles[1][1] = new Double(max.x);
                pointsFiles[1][2] = new Double(max.y);
                pointsFiles[1][3] = new Double(max.z);
                pointsFiles[2][1] = new Double(extent.x);
                pointsFiles[2][2] = new Double(extent.y);
                pointsFiles[2][3] = new Double(extent.z);
            } else {
                // fill this cells with questionmarks
                pointsFiles[0][1] = pointsFiles[1][1] = pointsFiles[2][1] = "?";
                pointsFiles[0][2] = pointsFiles[1][2] = pointsFiles[2][2] = "?";
                pointsFiles[0][3] = pointsFiles[1][3] = pointsFiles[2][3] = "?";
            }
        } else {
            int pointsColIndex = loadedFiles.length + 1;
            // There are 9 rows because there are 3 points times 3 axes.
            pointsFiles = new Object[9][pointsColIndex + 1];
            pointsHeaders = new String[pointsColIndex + 1];

            // Bezeichner holen ...
            String[] colNames
                    = new String[]{ResourceManager.getString("infMinPoint"), ResourceManager.getString("infMaxPoint"), ResourceManager.getString("infExtent")};
            // ... und eintragen
            for (int aCol = 0; aCol < colNames.length; aCol++) {
                for (int aRow = 0; aRow < 3; aRow++) {
                    // The row index is point * 3 + axis. For example, max (1) and Y (1) give row
                    // 4, named with the max label plus "Y".
                    pointsFiles[aCol * 3 + aRow][0] = colNames[aCol] + " " + pointHeaders[aRow + 1];
                }
            }

            pointsHeaders[0] = pointHeaders[0];

            // Gesamt-Ausdehnung ueber alle Dateien
            BoundingBox overall = new BoundingBox();

            // dies geht einmal mehr ueber die Dateien drueber ...
            for (int i = 0; i < loadedFiles.length + 1; i++) {
                // die letzte Spalte (aka "Komplett") wird
                // mit der gleichen Logik abgewickelt
                Extent bounds
                        = i == loadedFiles.length ? overall : loadedFiles[i].getModelBounds();

                // The last column is headed by the total label; every other column is headed by
                // the file's base name.
                pointsHeaders[i + 1]
                        = i == loadedFiles.length ? ResourceManager.getString("tableHeaderComplete") : ViewCardPanel.baseName(loadedFiles[i].name);

                if (bounds.isValid()) {
                    Vector3d min = bounds.getMin();
                    Vector3d max = bounds.getMax();
                    Vector22 extent = max.minus(min);

                    pointsFiles[0][i + 1] = new Double(min.x);
                    pointsFiles[1][i + 1] = new Double(min.y);
                    pointsFiles[2][i + 1] = new Double(min.z);
                    pointsFiles[3][i + 1] = new Double(max.x);
                    pointsFiles[4][i + 1] = new Double(max.y);
                    pointsFiles[5][i + 1] = new Double(max.z);
                    pointsFiles[6][i + 1] = new Double(extent.x);
                    pointsFiles[7][i + 1] = new Double(extent.y);
                    pointsFiles[8][i + 1] = new Double(extent.z);

                    // Only valid file bounds enlarge the overall box. The last iteration reads
                    // overall only after every file has been added, so the total column must stay
                    // last.
                    overall.include(bounds);
                } else {
                    // fill this cells with questionmarks
                    pointsFiles[0][i + 1] = pointsFiles[1][i + 1] = pointsFiles[2][i + 1] = "?";
                    pointsFiles[3][i + 1] = pointsFiles[4][i + 1] = pointsFiles[5][i + 1] = "?";
                    pointsFiles[6][i + 1] = pointsFiles[7][i + 1] = pointsFiles[8][i + 1] = "?";
                }
            }
        }
        model = new DefaultTableModel(pointsFiles, pointsHeaders);

        JTable points = new PointsTable(this, model);
        JPanel aLine = new JPanel(new BorderLayout());
        aLine.add(points.getTableHeader(), BorderLayout.NORTH);
        aLine.add(points, BorderLayout.CENTER);
        add(aLine);
    }

    /**
     * Rows hold entity name and count. A total row is added when there is more than one entry.
     * When no rows result, the whole section, label included, is skipped.
     */
    private void addEntityTable(LoadedFile[] loadedFiles, String aKey, CollectionSource source) {
        Object entitiesFiles[][];
        String entitiesHeaders[];
        TableModel model;

        // unsupportet-marker
        final String unsupMarker = " " + ResourceManager.getString("markerUnsupported");

        if (loadedFiles.length == 1) {
            // nur eine Datei - damit nur EIN Wert pro Zeile
            Collection entities = source.getCollection(loadedFiles[0]);
            // sind mehr als eine Einheit vorhanden, brauchen wir noch das Total
            boolean isMore = entities.size() > 1;
            // With a single entry a total row would only repeat its count, so it is added only for
            // two or more entries.
            entitiesFiles = new Object[isMore ? entities.size() + 1 : entities.size()][2];
            entitiesHeaders = entityHeaders;
            int row = 0;
            int total = 0;
            for (Iterator cIt = entities.iterator(); cIt.hasNext();) {
                ExtendedDataSource mentity = (ExtendedDataSource) cIt.next();
                String name = mentity.getName();

                if (!DxfDocument.isNullOrEmpty(name))
                    entitiesFiles[row][0] = name;
                else
                    entitiesFiles[row][0] = name + unsupMarker;

                // Each entry's data must be an Integer; any other type throws ClassCastException
                // here.
                Integer sum = (Integer) mentity.getData();
                entitiesFiles[row][1] = sum;
                // gleich drauf auch gleich gegen das Total
                total += sum.intValue();
                row++;
            }
            if (isMore) {
                entitiesFiles[row][0] = ResourceManager.getString("infTotal");
                entitiesFiles[row][1] = new Integer(total);
            }
        } else {
            // An dieser  Stelle wird es ein bisschen komplizierter. Weil wir
            // alle Entitaeten-Typen aufsammeln muessen, um fuer jeden eine ein-
            // heitliche Zeile in der Tabelle zu haben, wird zunaechst eine Liste
            // von Maps aufgebaut, die die Entitaetennamen auf ihre Anzahl
            // abbilden - along with the total sum
            entitiesHeaders = new String[loadedFiles.length + 2];
            entitiesHeaders[0] = entityHeaders[0];
            // in dieser Liste sind die Entitaeten gesammelt, key ist der
            // Entitaetenname, value die Anzahl je Datei; die letzte Map
            // enthaelt je einen MutableCounter mit der Summe.
            int mapCount = loadedFiles.length;
            // The list is filled with mapCount + 1 maps up front, so the set and get calls below
            // stay in range.
            List entityNames = new ArrayList(mapCount + 1);
            for (int i = 0; i < mapCount + 1; i++) entityNames.add(i, new HashMap());

            // je Datei die Eintraege in ihre Map eintragen
            for (int i = 0; i < mapCount; i++) {
                entityNames.set(i, new HashMap());
                LoadedFile currentFile = loadedFiles[i];
                entitiesHeaders[i + 1] = ViewCardPanel.baseName(currentFile.name);
                Collection mEntities = source.getCollection(currentFile);
                for (Iterator cIt = mEntities.iterator(); cIt.hasNext();) {
                    ExtendedDataSource m = (ExtendedDataSource) cIt.next();
                    String type = m.getName();
                    Integer countObj = (Integer) m.getData();
                    int count = countObj.intValue();
                    ((Map) entityNames.get(i)).put(type, countObj);
                    // den Wert im Map in der letzten Zeile aufbauen
                    MutableCounter sum = ((MutableCounter) ((Map) entityNames.get(mapCount)).get(type));
                    // The first file that has a type creates its counter; later files add their
                    // counts to it.
                    if (sum == null) ((Map) entityNames.get(mapCount)).put(type, new MutableCounter(count));
                    else sum.add(count);
                }
            }
            // auch Spalte mit den Summen dazubasteln
            entitiesHeaders[mapCount + 1] = ResourceManager.getString("tableHeaderComplete");

            // Aus den gesammelten Typen wird nun das Darstellungs-Array
            // "entitiesFiles" aufgebaut. Bei mehr als einem Entity-Typ wird eine
            // weitere Zeile mit den Summen mit eingetragen
            boolean isMore
                    = ((Map) entityNames.get(mapCount)).size() > 1;
            // The rows are the distinct types across all files, plus a total row when there are
            // several. The columns are the name, one per file, and the total.
            entitiesFiles = new Object[isMore ? ((Map) entityNames.get(mapCount)).size() + 1 : ((Map) entityNames.get(mapCount)).size()][mapCount + 2];
            // in diesem Array wird im folgenden die Summe der gefundenen Entitäten mitgeführt
            int[] aggregates = new int[mapCount + 1];
            // Nun die (nunmehr einheitliche) Reihenfolge festlegen...
            List<String> entityTypes = new ArrayList((Collection) ((Map) entityNames.get(mapCount)).keySet());
            // Sorting gives an alphabetical row order that does not depend on HashMap iteration
            // order.
            Collections.sort(entityTypes);

            // und diese dann in die Uebersichts-Tabelle uebertragen

            // Zaehler 0 fuer Typen, die in einer Datei nicht vorkommen
            Integer nullCounter = new Integer(0);
            // eRow is advanced in the loop header. After the loop it equals the type count, which
            // is the index of the total row.
            int eRow = 0;
            // und dann alles rueberschaufeln
            for (Iterator eIt = entityTypes.iterator(); eIt.hasNext(); eRow++) {
                String m = (String) eIt.next();
                // die Zeilenbeschriftung setzen
                entitiesFiles[eRow][0] = m;
                // und noch die Spalten
                for (int eCol = 0; eCol <= mapCount; eCol++) {
                    Integer count;
                    // The last value column reads the counter summed across all files.
                    if (eCol == mapCount) {
                        // die Gesamtsumme
                        MutableCounter sum = (MutableCounter) ((Map) entityNames.get(mapCount)).get(m);
                        count = new Integer(sum.getValue());
                    } else {
                        Object counterObj = ((Map) entityNames.get(eCol)).get(m);
                        if (counterObj == null) {
                            // Wert ist 0 - wir setzen unser Null-Objekt ein
                            count = nullCounter;
                        } else {
                            count = (Integer) counterObj;
                        }
                    }
                    // The column sums feed the total row, including a sum of the total column
                    // itself.
                    aggregates[eCol] += count.intValue();
                    entitiesFiles[eRow][eCol + 1] = count;
                }
            }

            // ... and a totals line, if needed
            if (isMore) {
                entitiesFiles[eRow][0] = ResourceManager.getString("infTotal");
                for (int aggCol = 0; aggCol <= mapCount; aggCol++) {
                    entitiesFiles[eRow][aggCol + 1] = new Integer(aggregates[aggCol]);
                }
            }
        }

        // A multi-file call with no types in any file also ends up with zero rows.
        if (entitiesFiles.length == 0) {
            // there are no entities, so this section is dropped
            return;
        }

        // The label is added only after the empty check, so an empty section leaves no heading
        // behind.
        addSectionLabel(aKey);
        model = new DefaultTableModel(entitiesFiles, entitiesHeaders);
        JTable modelEntities = new PickTable(this, model);
        // The marker renderer is set on the first two columns only; any further file and total
        // columns keep the default renderer.
        MarkerCellRenderer rend = new MarkerCellRenderer(this, unsupMarker);
        modelEntities.getColumnModel().getColumn(0).setCellRenderer(rend);
        modelEntities.getColumnModel().getColumn(1).setCellRenderer(rend);
        JPanel aLine = new JPanel(new BorderLayout());
        aLine.add(modelEntities.getTableHeader(), BorderLayout.NORTH);
        aLine.add(modelEntities, BorderLayout.CENTER);
        add(aLine);
    }

    /**
     * Adds the layer table for the specified layer name to this panel.
     * An empty collection will be silently omitted.
     * @param layerName the layer name to add the table for
     * @param layerEntities a collection of {@link ExtendedDataSource} objects in this layer
     */
    private void addLayerTable(String layerName, Collection layerEntities) {

        // Returning here adds neither a table nor a border title.
        if (layerEntities.isEmpty()) {
            // omit empty collections
            return;
        }

        // There is one row per entity and, unlike the entity summary tables, no total row.
        Object entitiesFiles[][] = new Object[layerEntities.size()][2];
        int i = 0;
        for (Iterator eIt = layerEntities.iterator(); eIt.hasNext();) {
            ExtendedDataSource mEntity = (ExtendedDataSource) eIt.next();
            entitiesFiles[i][0] = mEntity.getName();
            // The data value is stored as is, without the Integer cast used in the entity tables.
            entitiesFiles[i][1] = mEntity.getData();
            i++;
        }
        String entitiesHeaders[] = entityHeaders;
        TableModel layerTableModel = new DefaultTableModel(entitiesFiles, entitiesHeaders);
        JTable layerTable = new PickTable(this, layerTableModel);

        // same layout as the model summary tables, plus a titled border
        JPanel aLine = new JPanel(new BorderLayout());
        aLine.add(layerTable.getTableHeader(), BorderLayout.NORTH);
        aLine.add(layerTable, BorderLayout.CENTER);
        // The layer name appears only as the border title, not inside the table.
        aLine.setBorder(BorderFactory.createTitledBorder(layerName));

        add(aLine);
    }
}
